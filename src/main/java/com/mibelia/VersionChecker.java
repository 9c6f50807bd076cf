/*
 * Fetches the page at the first URL given to execute() on a background thread and extracts the
 * version number that follows the text "Current Version". It returns null when the request throws
 * an IOException or the pattern finds no match.
 */
package com.mibelia;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// reads the app's latest version from its store page; null when the page can't be read
public class VersionChecker extends AsyncTask<String, Void, String> {
    /**
     * Lazily moves past each ">" after the label until digits follow, so "Current
     * Version</div><span>2.4.1</span>" gives "2.4.1".
     */
    private static final Pattern CURRENT_VERSION = Pattern.compile("Current Version.*?>\\s*([0-9][0-9.]*)\\s*<", Pattern.DOTALL);

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // becomes "" and then null.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String page = scanner.hasNext() ? scanner.next() : "";
            in.close();
            Matcher matcher = CURRENT_VERSION.matcher(page);
            return matcher.find() ? matcher.group(1) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
