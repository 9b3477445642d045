/*
 * Screen with rank, achievement and sign-out entries, each forwarding to GameSdkManager; sign-out
 * also closes the screen. The intent's "isDot" extra is read into a flag that defaults to false.
 * Every activity result is first passed to GameSdkManager.resultLoginGooglePlay, and a result code
 * of 10001 on request 9002 or 9003 then closes the screen.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

public class ZenriZaPwrdSdkMyPlayActivity extends ZenrizaPwrdBaseActivity
{

    /** the title view */
    private SdkHeadTitleView headView;

    /** the rank label */
    private TextView facebook_bind_text;

    /** the achievement label */
    private TextView playcomb_bind_text;

    /** the achievement button */
    private View     achievement;

    /** the rank buttton */
    private View     rank;

    /** the sign out button */
    private Button   signout;
    
    private boolean isDot= false;
    
    @Override
    protected void initAction()
    {
        packageParamOnClick();

    }

    @Override
    protected void initData()
    {
    	if(getIntent()!=null){
    		isDot=getIntent().getBooleanExtra("isDot", false);
    	}
    }
    
    

    @Override
    protected void initView()
    {
        // Views are looked up by resource name through ZenriZaPwrdResourceUtil, so the layout must
        // contain each named id.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_new_my_play"));
        achievement=findViewById(ZenriZaPwrdResourceUtil.getId(this,"achievement_layout"));
        rank=findViewById(ZenriZaPwrdResourceUtil.getId(this,"rank_layout"));
        facebook_bind_text=(TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"facebook_bind_text"));
        playcomb_bind_text=(TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"playcomb_bind_text"));
        signout=(Button)findViewById(ZenriZaPwrdResourceUtil.getId(this, "play_sigout"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "sdk_my_play_head"));

        headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "center_view_google"));
        headView.setLeftVisibility(View.VISIBLE);
        // facebook_bind_text shows the rank label and playcomb_bind_text the achievement label,
        // matching the field comments.
        facebook_bind_text.setText(ZenriZaPwrdResourceUtil.getString(this, "google_play_rank"));
        playcomb_bind_text.setText(ZenriZaPwrdResourceUtil.getString(this, "google_play_achievement"));
        // The sign-out button uses the "alert_ok" string as its text.
        signout.setText(ZenriZaPwrdResourceUtil.getString(this, "alert_ok"));
        
    }

    private void packageParamOnClick()
    {
        achievement.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	GameSdkManager.getInstance().goAchievement(ZenriZaPwrdSdkMyPlayActivity.this);
            }
        });

        rank.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	GameSdkManager.getInstance().goRank(ZenriZaPwrdSdkMyPlayActivity.this);
            }
        });

        signout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
            	// The exit call is made with this activity as context before finish closes it.
            	GameSdkManager.getInstance().googlePlayExit(ZenriZaPwrdSdkMyPlayActivity.this);
                finish();
            }
        });


    }

    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Every result reaches the SDK first, including results that then close this screen.
    	GameSdkManager.getInstance().resultLoginGooglePlay(requestCode, resultCode, data);
    
        // Only result 10001 on request 9002 or 9003 closes the screen; any other result leaves it
        // open.
        if ((requestCode == 9002 || requestCode == 9003) && resultCode == 10001)
        {
            finish();
        }
    }
}
