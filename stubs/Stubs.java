package stubs;

import android.content.Context;

import com.evvavia.feigewallet.R;

import java.io.IOException;

/**
 * Starts each stand-in once in this process, at the address that the app's settings give for
 * the server it replaces.
 */
public final class Stubs {

    public static WalletApiStub wallet;
    public static UploadStub upload;
    public static RedPacketStub redPacket;

    private Stubs() {
    }

    public static synchronized void startAll(Context context) throws IOException {
        if (wallet == null) {
            wallet = new WalletApiStub(context.getString(R.string.app_server_url));
            upload = new UploadStub(context.getString(R.string.upload_host));
            redPacket = new RedPacketStub(context.getString(R.string.rp_server_url));
        }
    }
}
