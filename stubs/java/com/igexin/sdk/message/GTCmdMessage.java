package com.igexin.sdk.message;

/**
 * Stand-in for the push SDK's command-result message (com.igexin.sdk.message.GTCmdMessage), which
 * is not served by any registry. The app only receives it in
 * GTIntentService.onReceiveCommandResult and reads nothing from it.
 */
public class GTCmdMessage {
}
