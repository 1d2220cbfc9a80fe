package com.velvolin.boilerplus;

/**
 * The transfer stage that MainFragment and FtpAsyncTask share: 0 idle, 3 read, 4 upload,
 * 5 verify, 6 paused.
 */
public class FtpStage extends Parameter {

    public FtpStage(int stage) {
        super(stage, stage, stage, 0, 6, false);
    }
}
