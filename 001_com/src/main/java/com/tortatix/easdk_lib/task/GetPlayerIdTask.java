/*
 * Sends a cleanUserInfo request for the player currently held in SdkState, with no callback; the
 * result hooks only defer to BaseResultAsyncTask.
 */
package com.tortatix.easdk_lib.task;

import android.content.Context;

import com.tortatix.easdk_base.bean.PlayerBean;
import com.tortatix.easdk_base.bean.StandardBaseResult;
import com.tortatix.easdk_base.request.ApiClient;
import com.tortatix.easdk_base.request.BaseResultAsyncTask;
import com.tortatix.easdk_lib.SdkState;

/**
 * 携带当前玩家id发起请求的线程
 */
public class GetPlayerIdTask extends BaseResultAsyncTask {

    private Context context;
    private PlayerBean player;

    public GetPlayerIdTask(Context context){
        super(context);
        this.context = context;
    }

    protected StandardBaseResult<Object> request(Object... args) {
        // The player is read when the background work runs, not at construction, so it reflects
        // the state at that moment.
        player = SdkState.getInstance().getPlayer();
        // With no current player an empty id is sent; the request is not skipped.
        String playerId = "";
        if(player != null){
            playerId = player.getPlayer_id();
        }
        return new ApiClient(context).cleanUserInfo(playerId);
    }

    /**
     * This and the next two overrides add nothing to the base behaviour.
     */
    @Override
    protected void onFailure() {
        super.onFailure();
    }

    @Override
    protected void onSuccess(StandardBaseResult result) {
        super.onSuccess(result);
    }

    @Override
    protected void onMessageHandled(StandardBaseResult result){
        super.onMessageHandled(result);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return request(objects);
    }
}
