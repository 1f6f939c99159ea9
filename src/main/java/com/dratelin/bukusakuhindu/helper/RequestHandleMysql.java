package com.dratelin.bukusakuhindu.helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP calls to the app's server (ConfigMysql names the endpoints).
 */
public class RequestHandleMysql {

    public static class RequestHandler {

        /**
         * Returns the response body as text. A failed request returns what was read before the
         * failure, so an unreachable server gives an empty string, never null.
         */
        public String sendGetRequest(String requestURL) {
            StringBuilder sb = new StringBuilder();
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(requestURL).openConnection();
                BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                reader.close();
                con.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        }
    }
}
