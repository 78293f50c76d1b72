/*
 * Turns a feature need (camera, audio recording, album, or an "necessary" set) into a list of
 * permissions, each with localised explanation text from LanguageUtil. It hands that list and the
 * caller's callback to a single lazily built AgentPermission, which then runs the request. All
 * entry points share that one agent through the lazily created singleton.
 */
package com.lanvarex.u3d;

import android.Manifest;
import android.content.Context;

import com.lanvarex.u3d.permission.AgentPermission;
import com.lanvarex.u3d.permission.PermissionParam;
import com.lanvarex.u3d.permission.api.IAction;
import com.lanvarex.u3d.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责各种权限申请
 */
public class JYPermissionHelper {
    // 构造单体对象
    private static JYPermissionHelper instance;

    private JYPermissionHelper(){

    }

    /**
     * Created on first use. The check and the assignment are not synchronised.
     */
    public static JYPermissionHelper getInstance(){
        if (instance == null){
            instance = new JYPermissionHelper();
        }
        return instance;
    }

    private AgentPermission mAgent = null;

    /**
     * build() runs only once, when the agent is first created. Later calls reuse that configured
     * agent.
     */
    private AgentPermission getAgent() {
        if(mAgent == null){
            mAgent = new AgentPermission();
            mAgent.build();
        }
        return mAgent;
    }



    /**
     * Sends an empty list, so the agent is started with no permissions to ask for.
     */
    public static void getNecessaryPermissions(IAction callback, Context context){
        List<PermissionParam> permissionList = new ArrayList<>();
        requestPermission(callback, context, permissionList);
    }

    public static void openCamera(IAction callback, Context context){
        List<PermissionParam> permissionList = new ArrayList<>();
        permissionList.add(new PermissionParam(Manifest.permission.CAMERA, LanguageUtil.getString("permission_camera")));
        requestPermission(callback, context, permissionList);
    }

    public static void openAudio(IAction callback, Context context){
        List<PermissionParam> permissionList = new ArrayList<>();
        permissionList.add(new PermissionParam(Manifest.permission.RECORD_AUDIO, LanguageUtil.getString("permission_audio_record")));
        requestPermission(callback, context, permissionList);
    }

    public static void openAlbum(IAction callback, Context context){
        List<PermissionParam> permissionList = new ArrayList<>();
        permissionList.add(new PermissionParam(Manifest.permission.READ_EXTERNAL_STORAGE, LanguageUtil.getString("permission_read_storage")));
        requestPermission(callback, context, permissionList);
    }

    /**
     * Each request sets the list and callback on the same shared agent and then starts it against
     * the given context.
     */
    private static void requestPermission(IAction callback, Context context, List<PermissionParam> permissionList) {
        AgentPermission agent = JYPermissionHelper.getInstance().getAgent();
        agent.setPermissionList(permissionList);
        agent.setRequestCallback(callback);
        agent.start(context);
    }
}
