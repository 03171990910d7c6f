package com.evmeTia;

import com.evmeTia.activity.MainActivity;

import org.junit.Test;

/** Rate us opens this app in the store app, or its store web page when no store app is there. */
public class RateUsTest extends PeopleMenu {

    @Test
    public void opensTheStoreApp() {
        MainActivity main = launch();
        pick(main, "Rate Us");
        viewed(main, "market://details?id=com.evmeTia");
    }

    @Test
    public void signedInWithoutStoreAppOpensTheWebPage() throws Exception {
        addUser("ann", "secret12");
        MainActivity main = signIn("ann", "secret12");
        browserOnly();
        pick(main, "Rate Us");
        viewed(main, "https://play.google.com/store/apps/details?id=com.evmeTia");
    }
}
