/*
 * Keeps the SDK's error log in the app's files folder and uploads it in batches. writeObjectToFile
 * appends one Gson JSON line per entry. checkUpload sends the whole file as a form body when it is
 * non-empty and the interval has passed; on a 0000 reply, removeSent cuts the sent part off the
 * front. The methods that touch the file are synchronized on the one instance, so an append never
 * interleaves with the rewrite.
 */
package com.easemob.redpacketsdk.utils;

import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.ErrorLogBean;
import com.easemob.redpacketsdk.network.JsonResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * The error log: a file with a JSON line for each error, sent to the server at most once per
 * UPLOAD_INTERVAL and then cleared of what was sent.
 */
public class FileUtil {

    /**
     * Ten minutes, in milliseconds.
     */
    static final long UPLOAD_INTERVAL = 10 * 60 * 1000L;

    private static FileUtil instance;

    /**
     * Starts at zero, so the first check that finds a non-empty log uploads at once.
     */
    private long lastUpload;

    public static synchronized FileUtil getInstance() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    private File logFile() {
        return new File(RedPacket.getInstance().getContext().getFilesDir(), "rp_error.log");
    }

    public ErrorLogBean createObject(String event, String url, String time, String message) {
        ErrorLogBean bean = new ErrorLogBean();
        bean.event = event;
        bean.url = url;
        bean.time = time;
        bean.message = message;
        return bean;
    }

    /**
     * Appends the entry to the log file.
     */
    public synchronized void writeObjectToFile(ErrorLogBean bean) {
        try (FileOutputStream out = new FileOutputStream(logFile(), true)) {
            out.write((JsonResultCallback.GSON.toJson(bean) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // a log that can't be written is lost, and the request's error goes on to its callback
        }
    }

    /**
     * Sends the log when it holds something and the last upload is UPLOAD_INTERVAL old; what was
     * sent is taken off the file once the server has it.
     */
    public synchronized void checkUpload(long now) {
        File file = logFile();
        if (file.length() == 0 || now - lastUpload < UPLOAD_INTERVAL) {
            return;
        }
        // Set before sending, so a failed upload also waits a full interval before the next try.
        lastUpload = now;
        String log = read(file);
        new JsonResultCallback<Void>(RedPacket.getInstance().getContext(), null) {
            @Override
            protected void handleData(JSONObject data) {
                // Drops only the characters that were sent. If 300 were sent and 200 were appended
                // meanwhile, the file keeps those last 200.
                removeSent(log.length());
            }
        }.sendFormRequest(RedPacket.getInstance().getUrl("errorlog"), log);
    }

    private synchronized void removeSent(int length) {
        File file = logFile();
        // Both reads decode the same way, so the sent text's length in characters matches the
        // start of the file.
        String rest = read(file).substring(length);
        try {
            Files.write(file.toPath(), rest.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
            // the entries stay, to be sent again with the next upload
        }
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
