package com.valvirix.hdb.app;

import com.valvirix.hdb.server.ShopServer;

import org.junit.Test;

/**
 * The app's start (README): the launcher with the shop's replacement running, then each step of
 * -Dsteps (a shown text to tap, @view_id=text to type, where text sms:MOBILE is the last code the server
 * logged for that mobile, or back), printing the screen in front after each.
 */
public class Start extends ShopTestBase {

    @Test
    public void start() {
        launch();
        print("start");
        String steps = System.getProperty("steps", "");
        // Steps are split on commas, so a step cannot contain one; empty steps are skipped.
        for (String step : steps.split(",")) {
            if (step.length() == 0) {
                continue;
            }
            if (step.startsWith("@")) {
                // Splits at the first "=" only, so the typed text may contain more.
                String[] kv = step.substring(1).split("=", 2);
                if (kv[1].startsWith("sms:")) {
                    // Replaced by the last code the server logged for that mobile.
                    kv[1] = ShopServer.lastSms(kv[1].substring(4));
                }
                type(front().getResources().getIdentifier(kv[0], "id", front().getPackageName()), kv[1]);
            } else if (step.equals("back")) {
                back();
            } else {
                tap(step);
            }
            print(step);
        }
    }

    private void print(String step) {
        System.out.println("== " + step + " -> " + front().getClass().getSimpleName());
        System.out.println(texts());
    }
}
