/*
 * Starts the stand-ins of the app's two servers together on free loopback ports, the work-order
 * server checking tokens and passwords against the video server's accounts, and points the app at
 * them through the settings that Api and ApiUrls read.
 */
package localserver;

import java.io.IOException;

import localserver.video.VideoApiServer;
import localserver.workorder.Accounts;
import localserver.workorder.WorkOrderServer;

public class LocalServers {
    public static VideoApiServer video;
    public static WorkOrderServer workOrder;

    public static synchronized void start() throws IOException {
        if (video != null) return;
        video = new VideoApiServer();
        video.start(0);
        workOrder = new WorkOrderServer(new Accounts() {
            @Override
            public String userNameForToken(String token) {
                return video.phoneForToken(token);
            }

            @Override
            public String loginToken(String phone, String password) {
                return video.loginToken(phone, password);
            }

            @Override
            public void changePassword(String phone, String password) {
                video.changePassword(phone, password);
            }
        });
        workOrder.start(0);
        System.setProperty("ratelvideo.api.url", video.url());
        System.setProperty("ratelvideo.workorder.host", workOrder.url());
    }
}
