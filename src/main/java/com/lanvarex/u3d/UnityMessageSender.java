/*
 * Sends SDK events to Unity's "GameManager" object by method name through UnitySendMessage.
 */
package com.lanvarex.u3d;

import com.unity3d.player.UnityPlayer;

/**
 * 提供给游戏Unity使用，SDK相关的消息沟通给Unity这边
 */
public final class UnityMessageSender {
    public static void send(String gameObject, String funcName, String message) {
        // A null message is sent as an empty string.
        UnityPlayer.UnitySendMessage(gameObject, funcName, (message == null ? "" : message));
    }

    public static void sendToGame(String funcName) {
        sendToGame(funcName, "");
    }

    public static void sendToGame(String funcName, String message) {
        send("GameManager", funcName, message);
    }
}
