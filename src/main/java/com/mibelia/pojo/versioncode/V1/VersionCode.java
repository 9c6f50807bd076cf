/*
 * Read-only model of the version and configuration response that SplashView receives: an outer
 * object that wraps one details object holding app settings, web links and brand lists. None of
 * these classes has setters or constructors, so their fields can only be filled reflectively.
 * Gson's converter, set up in RestClient, fills them that way, matching each field name exactly to
 * a JSON key, snake_case included.
 */
package com.mibelia.pojo.versioncode.V1;

import java.util.List;

public class VersionCode {
    private Details details;

    public Details getDetails() {
        return details;
    }

    public static class Details {
        private String google_map_key;
        private String version_code;
        /**
         * Primitive fields read 0 or false when their key is absent, so a missing flag cannot be
         * told apart from an explicit 0 or false.
         */
        private int force_update;
        private boolean new_login_flow;
        private boolean loyality;
        private boolean referral;
        private String merchant_list;
        private int area_wise;
        private WebLinksBean web_links;
        /**
         * Object and list fields stay null when their key is missing, rather than becoming empty,
         * so check them before iterating.
         */
        private List<BrandBannerImageBean> brand_banner_image;
        private List<BrandsBean> brands;

        public String getGoogle_map_key() {
            return google_map_key;
        }

        public String getVersion_code() {
            return version_code;
        }

        public int getForce_update() {
            return force_update;
        }

        public boolean isNew_login_flow() {
            return new_login_flow;
        }

        public boolean isLoyality() {
            return loyality;
        }

        public boolean isReferral() {
            return referral;
        }

        public String getMerchant_list() {
            return merchant_list;
        }

        public int getArea_wise() {
            return area_wise;
        }

        public WebLinksBean getWeb_links() {
            return web_links;
        }

        public List<BrandBannerImageBean> getBrand_banner_image() {
            return brand_banner_image;
        }

        public List<BrandsBean> getBrands() {
            return brands;
        }

        /**
         * Named link strings; any key absent from the response leaves its field null.
         */
        public static class WebLinksBean {
            private String about_us;
            private String privacy_policy;
            private String contact_us;
            private String loyality;
            private String tablebooking;

            public String getAbout_us() {
                return about_us;
            }

            public String getPrivacy_policy() {
                return privacy_policy;
            }

            public String getContact_us() {
                return contact_us;
            }

            public String getLoyality() {
                return loyality;
            }

            public String getTablebooking() {
                return tablebooking;
            }
        }

        /**
         * Carries the same brand_id field as BrandsBean, so a banner can be matched to a brand by
         * equal strings.
         */
        public static class BrandBannerImageBean {
            private String image;
            private String type;
            private String brand_id;

            public String getImage() {
                return image;
            }

            public String getType() {
                return type;
            }

            public String getBrand_id() {
                return brand_id;
            }
        }

        public static class BrandsBean {
            private String name;
            private String cuisine;
            private String brand_image;
            /**
             * Each brand has its own merchant_list string, separate from Details.merchant_list.
             */
            private String merchant_list;
            private String brand_id;

            public String getName() {
                return name;
            }

            public String getCuisine() {
                return cuisine;
            }

            public String getBrand_image() {
                return brand_image;
            }

            public String getMerchant_list() {
                return merchant_list;
            }

            public String getBrand_id() {
                return brand_id;
            }
        }
    }
}
