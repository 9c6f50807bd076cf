/*
 * The notifications reply: details wraps a list of entries, each with an int id and string title,
 * message, image and creation date. Callers reach entries through getDetails().getData(). Either
 * step is null when the reply lacks that part, because unset object fields stay null.
 */
package com.mibelia.pojo.Noti_Fication;

import java.util.List;

public class Response_Notification {
    private Details details;

    public Details getDetails() {
        return details;
    }

    public static class Details {
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private int id;
            private String title;
            private String message;
            private String image;
            private String date_created;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMessage() {
                return message;
            }

            public String getImage() {
                return image;
            }

            public String getDate_created() {
                return date_created;
            }
        }
    }
}
