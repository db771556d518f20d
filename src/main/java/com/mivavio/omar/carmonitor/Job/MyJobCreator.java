package com.mivavio.omar.carmonitor.Job;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

/**
 * used to create different types of jobs
 * using the job tag so the job based on tag
 * will be created and scheduled
 */

public class MyJobCreator implements JobCreator {


    /**
     * Called by the job library with the tag of each scheduled request. An unknown tag gets null,
     * so no job is built for it.
     */
    @Nullable
    @Override
    public Job create(@NonNull String tag) {

        // create the job based on the tag type
        switch (tag) {
            // background job to check the vehicle licences
            case BackgroundCheckJob.TAG:
                // This tag comes from BackgroundCheckJob.schedulePeriodic.
                return new BackgroundCheckJob();
            default:
                return null;
        }
    }
}
