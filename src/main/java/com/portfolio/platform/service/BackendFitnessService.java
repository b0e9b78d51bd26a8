package com.portfolio.platform.service;

import android.content.Context;

import java.util.Date;

/**
 * Steps to and from the server.
 */
public class BackendFitnessService {
    // TODO(slice E, fitness part): the transfers come with the fitness store.
    public static void downloadFrom(Context context, Date from) {
    }

    public static void uploadFrom(Context context, Date from) {
    }

    public static void uploadAll(Context context) {
    }

    public static void downloadAll(Context context) {
    }

    public static void scheduleDownload(Context context) {
    }
}
