// The FTP side of the device stand-in, for tests and the start: an Apache FtpServer on 127.0.0.1
// serving the ftp root to the app's one user (MyFtpClient.FTPUSERNAME / FTPPASSWORD, write allowed),
// with an Ftplet that hands each uploaded C<id>.txt in the device folder to the DeviceStandIn.
package devicestub;

import com.velvolin.boilerplus.MyFtpClient;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class DeviceFtpServer {
    private final FtpServer server;

    DeviceFtpServer(DeviceStandIn device, int port) {
        try {
            FtpServerFactory sf = new FtpServerFactory();
            DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
            data.setPassiveAddress("127.0.0.1");
            data.setPassiveExternalAddress("127.0.0.1");
            ListenerFactory lf = new ListenerFactory();
            lf.setServerAddress("127.0.0.1");
            lf.setPort(port);
            lf.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
            sf.addListener("default", lf.createListener());

            ConnectionConfigFactory cc = new ConnectionConfigFactory();
            cc.setAnonymousLoginEnabled(false);
            sf.setConnectionConfig(cc.createConnectionConfig());

            PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
            umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
            UserManager users = umf.createUserManager();
            BaseUser user = new BaseUser();
            user.setName(MyFtpClient.FTPUSERNAME);
            user.setPassword(MyFtpClient.FTPPASSWORD);
            user.setHomeDirectory(device.ftpRoot.getPath());
            user.setAuthorities(Collections.singletonList(new WritePermission()));
            users.save(user);
            sf.setUserManager(users);

            String config = device.deviceFolder() + "C" + device.id + ".txt";
            Map<String, Ftplet> ftplets = new HashMap<>(); // FtpServer clears it on stop
            ftplets.put("device", new DefaultFtplet() {
                @Override
                public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) throws FtpException, IOException {
                    FtpFile f = session.getFileSystemView().getFile(request.getArgument());
                    if (f != null && config.equals(f.getAbsolutePath())) device.frameUploaded();
                    return FtpletResult.DEFAULT;
                }
            });
            sf.setFtplets(ftplets);

            server = sf.createServer();
            server.start();
        } catch (FtpException e) {
            throw new IllegalStateException("FTP server did not start on port " + port, e);
        }
    }

    void stop() { server.stop(); }
}
