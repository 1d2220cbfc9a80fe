package com.velvolin.boilerplus;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.net.ftp.FTP;

/**
 * One transfer with the device's folder on the FTP server, chosen by the stage it is given:
 * 3 reads the status record R<id>.txt, 4 uploads the config frame C<id>.txt, 5 reads again and
 * checks that the device took the backed-up values, 6 (paused) transfers nothing. Errors and
 * results reach the listeners on the UI thread, the task's end last.
 */
public class FtpAsyncTask extends AsyncTask<FtpStage, Integer, Boolean> {

    // fields up to and with the week program; each slave adds SLAVE_LENGTH
    static final int RECORD_LENGTH = 412;
    static final int SLAVES_START = 413;
    static final int SLAVE_LENGTH = 15;

    private static final int PROGRESS_UPDATE_SLAVES = -1;
    private static final int PROGRESS_UPDATE_UI = -2;

    private UpdateUIListener mUpdateUIListener;
    private ComErrorListener mComErrorListener;
    private TaskFinishedListener mTaskFinishedListener;
    private UpdateSlavesListener mUpdateSlavesListener;

    private final List<Integer> mErrors = new ArrayList<>();
    private boolean mUpdateDone = false;

    public interface UpdateUIListener {
        void OnUpdateUI();

        void OnNotifyMessage(int stringId);
    }

    public interface ComErrorListener {
        void OnComError(int error);
    }

    public interface TaskFinishedListener {
        void OnTaskFinished(boolean ftpError);
    }

    public interface UpdateSlavesListener {
        void OnUpdateSlaves();
    }

    public void setOnUpdateUIListener(UpdateUIListener listener) {
        mUpdateUIListener = listener;
    }

    public void setOnComErrorListener(ComErrorListener listener) {
        mComErrorListener = listener;
    }

    public void setOnTaskFinishedListener(TaskFinishedListener listener) {
        mTaskFinishedListener = listener;
    }

    public void setOnUpdateSlavesListener(UpdateSlavesListener listener) {
        mUpdateSlavesListener = listener;
    }

    @Override
    protected Boolean doInBackground(FtpStage... stages) {
        int stage = stages[0].getActualValue();
        if (stage == 6) return fail(Constants.PAUSED_TASK_ERROR);
        if (stage < 3 || stage > 5) return true;

        String id = LoginActivity.AccountCredentials.getId();
        String folder = MyFtpClient.MAIN_FOLDER + MyFtpClient.customer_code + MyFtpClient.project + id + "/";
        File local = new File(System.getProperty("java.io.tmpdir"), (stage == 4 ? "C" : "R") + id + ".txt");
        MyFtpClient ftpClient = new MyFtpClient();
        try {
            String info = ftpClient.getftpFileInfo(folder, "R" + id + ".txt");
            if (info.equals("CONN") || info.equals("NULL") || !info.startsWith("213")) {
                return fail(Constants.READING_FILE_INFO_ERROR);
            }
            if (!ftpClient.secureftpConnect(MyFtpClient.FTPHOST, MyFtpClient.FTPUSERNAME, MyFtpClient.FTPPASSWORD, FTP.DEFAULT_PORT)) {
                return fail(Constants.CONNECTION_ERROR);
            }
            if (stage == 4) return upload(ftpClient, folder + "C" + id + ".txt", local, id);
            if (!read(ftpClient, folder + "R" + id + ".txt", local)) return false;
            if (stage == 5 && isUploadApplied()) {
                MainActivity.isUpdatingDone = true;
                MainFragment.resetChanges();
                mUpdateDone = true;
            }
            return true;
        } finally {
            ftpClient.ftpDisconnect();
        }
    }

    private boolean read(MyFtpClient ftpClient, String remotePath, File local) {
        if (!ftpClient.ftpDownload(remotePath, local.getPath())) return fail(Constants.DOWNLOAD_REALTIME_ERROR);
        String data = Utils.readFile(local.getPath());
        if (data.isEmpty()) return fail(Constants.REALTIME_NULL_ERROR);
        if (data.length() < RECORD_LENGTH) return fail(Constants.REALTIME_CORRUPTED_ERROR);

        boolean clockEdited = MainActivity.Hour.isValueModified() || MainActivity.Minute.isValueModified()
                || MainActivity.Weekday.isValueModified();
        int slavesBefore = MainActivity.NumSlavesConnected.getActualValue();
        boolean slavesChanged;
        try {
            String accessId = data.substring(0, 12);
            MainActivity.Permission.setActualValue(accessId.equals(Constants.READWRITE_ID) ? 1
                    : accessId.equals(Constants.LOCAL_ID) ? 3 : 2);
            MainFragment.updateActualValues(data);
            slavesChanged = readSlaves(data) || slavesBefore != MainActivity.NumSlavesConnected.getActualValue();
        } catch (RuntimeException e) {
            return fail(Constants.PARSING_ERROR);
        }

        if (!clockEdited) followDeviceClock();
        if (MainActivity.isFirstRead || !MainActivity.isModificationDone) MainFragment.resetChanges();
        if (MainActivity.isFirstRead && MainActivity.checkTimeAtStartup) {
            if (!Utils.checkTime(5, MainActivity.Hour.getActualValue(), MainActivity.Minute.getActualValue(),
                    MainActivity.Weekday.getActualValue())) {
                mErrors.add(Constants.REMOTE_TIME_ERROR);
            }
            MainActivity.checkTimeAtStartup = false;
        }
        MainActivity.isFirstRead = false;

        MainActivity.refreshSlavesFlag = slavesChanged;
        publishProgress(PROGRESS_UPDATE_SLAVES);
        publishProgress(PROGRESS_UPDATE_UI);
        return true;
    }

    /**
     * Slave i's five fields "nn;pp;ss;ll;ee;" follow the week program. A value out of range keeps
     * the previous one. Returns whether any listed slave changed.
     */
    private boolean readSlaves(String data) {
        boolean changed = false;
        int count = Math.min(SlaveDevice.MAX_SLAVE_NUMBER, MainActivity.NumSlavesConnected.getActualValue());
        for (int i = 0; i < count; i++) {
            int start = SLAVES_START + SLAVE_LENGTH * i;
            SlaveDevice slave = new SlaveDevice(0, 0, 0, 0, 0);
            slave.copyFrom(MainActivity.Slaves[i]);
            slave.setNumberId(Utils.secureParseInt(data.substring(start, start + 2)));
            slave.setPower(Utils.secureParseInt(data.substring(start + 3, start + 5)));
            slave.setSa(Utils.secureParseInt(data.substring(start + 6, start + 8)));
            slave.setLc1(Utils.secureParseInt(data.substring(start + 9, start + 11)));
            slave.setError(Utils.secureParseInt(data.substring(start + 12, start + 14)));
            if (!slave.isEqual(MainActivity.Slaves[i])) {
                MainActivity.Slaves[i].copyFrom(slave);
                changed = true;
            }
        }
        return changed;
    }

    private boolean isUploadApplied() {
        Parameter[] sent = {MainActivity.ManSetpoint, MainActivity.T0Setpoint, MainActivity.T1Setpoint,
                MainActivity.T2Setpoint, MainActivity.T3Setpoint, MainActivity.OvertimeSetpoint,
                MainActivity.OvertimeDuration, MainActivity.Season, MainActivity.Mode, MainActivity.MaxPowerSetpoint};
        for (Parameter parameter : sent) {
            if (!parameter.isValueUpdated()) return false;
        }
        return Arrays.deepEquals(MainActivity.WeekProgramActual, MainActivity.WeekProgramBackup);
    }

    private boolean upload(MyFtpClient ftpClient, String remotePath, File local, String id) {
        Utils.modifyFile(local.getPath(), buildConfigFrame(id));
        if (!ftpClient.ftpUpload(local.getPath(), remotePath)) return fail(Constants.UPLOAD_CONFIG_ERROR);
        MainActivity.updatingRequest = false;
        followDeviceClock();
        return true;
    }

    /** The clock's modified values take the device clock again. */
    private static void followDeviceClock() {
        MainActivity.Hour.resetChange();
        MainActivity.Minute.resetChange();
        MainActivity.Weekday.resetChange();
    }

    /**
     * The CONFIG_FILE_LENGTH characters the device takes: the account id, then the modified values
     * in the order of the status record and the week program, each field upper-case hex followed by
     * ';'. Setpoints go as tenths of a degree less 50.
     */
    static String buildConfigFrame(String id) {
        StringBuilder frame = new StringBuilder(id).append(';');
        hex(frame, MainActivity.Hour.getModifiedValue(), 2);
        hex(frame, MainActivity.Minute.getModifiedValue(), 2);
        hex(frame, MainActivity.Weekday.getModifiedValue(), 1);
        hex(frame, MainActivity.ManSetpoint.getModifiedValue() - 50, 2);
        hex(frame, MainActivity.T0Setpoint.getModifiedValue() - 50, 2);
        hex(frame, MainActivity.T1Setpoint.getModifiedValue() - 50, 2);
        hex(frame, MainActivity.T2Setpoint.getModifiedValue() - 50, 2);
        hex(frame, MainActivity.T3Setpoint.getModifiedValue() - 50, 2);
        hex(frame, MainActivity.OvertimeSetpoint.getModifiedValue() - 50, 2);
        hex(frame, MainActivity.OvertimeDuration.getModifiedValue(), 2);
        hex(frame, MainActivity.Season.getModifiedValue(), 1);
        hex(frame, MainActivity.Mode.getModifiedValue(), 1);
        hex(frame, MainActivity.MaxPowerSetpoint.getModifiedValue(), 2);
        hex(frame, MainActivity.SystemResetRequest.getModifiedValue(), 1);
        for (int d = 0; d < 7; d++) {
            // two bits a quarter hour, four bits a hex digit: slot 0 is the high half of digit 0
            for (int j = 0; j < 96; j += 2) {
                frame.append(Utils.BinToHex(Utils.IntTo2Bits(MainActivity.WeekProgramModified[d][j])
                        + Utils.IntTo2Bits(MainActivity.WeekProgramModified[d][j + 1])));
            }
            frame.append(';');
        }
        return frame.toString();
    }

    private static void hex(StringBuilder frame, int value, int digits) {
        frame.append(String.format("%0" + digits + "X", value)).append(';');
    }

    private boolean fail(int error) {
        mErrors.add(error);
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (progress[0] == PROGRESS_UPDATE_SLAVES) {
            if (mUpdateSlavesListener != null) mUpdateSlavesListener.OnUpdateSlaves();
        } else if (progress[0] == PROGRESS_UPDATE_UI) {
            if (mUpdateUIListener != null) mUpdateUIListener.OnUpdateUI();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        for (int error : mErrors) {
            if (mComErrorListener != null) mComErrorListener.OnComError(error);
        }
        if (mUpdateDone && mUpdateUIListener != null) mUpdateUIListener.OnNotifyMessage(R.string.update_done_msg);
        MainActivity.FtpErrorFlag = !success;
        if (mTaskFinishedListener != null) mTaskFinishedListener.OnTaskFinished(!success);
    }
}
