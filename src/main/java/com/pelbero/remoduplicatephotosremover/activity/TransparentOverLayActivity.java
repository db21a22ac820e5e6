/*
 * Shows the transparent overlay screen and counts how many times it has been created. onCreate
 * inflates the overlay layout, adds one to the stored walk-through count and applies the tablet
 * orientation rule. A configuration change handled here re-inflates the layout without counting
 * again, since onCreate does not run for it.
 */
package com.pelbero.remoduplicatephotosremover.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.pelbero.remoduplicatephotosremover.R;
import com.pelbero.remoduplicatephotosremover.common.CommonlyUsed;
import com.pelbero.remoduplicatephotosremover.common.GlobalVarsAndFunc;

public class TransparentOverLayActivity extends AppCompatActivity {


    private Context tOContext;
    ImageView center_image,blank,lockSelectedImages;
    Toolbar toolbar;
    TabLayout tabLayout;
    View menuicon;

    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonlyUsed.logmsg("Transparent!!!!!!!!!!!!!");
        setContentView(R.layout.transparentoverlayscreen);
        tOContext = getApplicationContext();
        CommonlyUsed.logmsg("Walk through count: " + GlobalVarsAndFunc.getWalkThroughScreenCount(tOContext));
        // Read-modify-write of the stored count: a stored 2 becomes 3 on this creation.
        GlobalVarsAndFunc.setWalkThroughScreenCount(tOContext, (GlobalVarsAndFunc.getWalkThroughScreenCount(tOContext) + 1));
        screenOrientationEnableForTablets();
        relativeLayout=findViewById(R.id.relativeoverlay);
        initUi();


    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CommonlyUsed.logmsg("Orientation Change in TransparentOverLayActivity Activity!!!!!!!");
        // Re-inflation replaces the views, so initUi is called again for the new layout.
        setContentView(R.layout.transparentoverlayscreen);
        initUi();
    }

    private void screenOrientationEnableForTablets() {
        // Same portrait_only rule as the splash screen: portrait is forced only when the resource
        // is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initUi() {



    }


}
