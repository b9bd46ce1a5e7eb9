package com.tencent.ysdk.module.user.impl.freelogin.cgi;

import com.tencent.ysdk.framework.config.Config;

/** The URL of one of the sandbox's CGI commands on the SDK's server. */
public class CgiUrlBuilder {
    public static String buildUrl(String command) {
        // With YSDK_URL unset the result is just "/sandbox/" plus the command.
        return Config.readConfig("YSDK_URL", "") + "/sandbox/" + command;
    }
}
