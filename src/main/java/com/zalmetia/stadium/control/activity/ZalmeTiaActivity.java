/*
 * Shows the home grid of sports and sends taps on to a stadium list or the user centre. Sport
 * items come from SportListParser under the configured main sport key and fill the grid through
 * SportItemAdapter, after which loadData posts cityListMessage to the handler. loadCityList starts
 * a CityList request with a callback when the cached city file is empty, and otherwise posts
 * updateMessage. A logout broadcast receiver is registered in onStart at top priority and removed
 * in onDestroy.
 */
package com.zalmetia.stadium.control.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.control.adapter.SportItemAdapter;
import com.zalmetia.stadium.model.LoginInfo;
import com.zalmetia.stadium.model.SportItem;
import com.zalmetia.stadium.api.CityList;
import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;
import com.zalmetia.stadium.utils.UpdateChecker;
import com.zalmetia.stadium.utils.response.SportListParser;

import java.util.ArrayList;

public class ZalmeTiaActivity extends BaseActivity {

    ////// Views
    private GridView sportGrid;

    /**
     * Message codes for ActivityHandler: loadData posts 0, and loadCityList posts 1 when the
     * cached city file has content.
     */
    public final int cityListMessage = 0;
    public final int updateMessage = 1;

    ///// Properties
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    ArrayList<SportItem> sportItems;

    /////// Handler
    Handler handler = new ActivityHandler(this);
    /**
     * The listener and the receiver below each hold a reference to this activity.
     */
    AdapterView.OnItemClickListener	itemClickListener =
            new CategoryItemClickListener(this);

    IntentFilter filter;
    private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

    @Override
    protected void initLayout() {
        setContentView(R.layout.main);
        // Stores this activity in the AppHelper singleton's currentActivity field.
        AppHelper.getInstance().currentActivity = this;
    }

    @Override
    protected void findViews() {
        sportGrid = (GridView)findViewById(R.id.main_gv_sport);
    }

    @Override
    protected void setListeners() {
        sportGrid.setOnItemClickListener(itemClickListener);
        // The preferences and editor are created here, so openUserCenter must not run before
        // setListeners.
        preferences = AppHelper.getInstance().getPreferences(this);
        preferencesEditor = preferences.edit();
        // The returned id is ignored here; the call runs so that a located city id is stored in
        // LoginInfo.
        resolveCityId();
    }

    ///////// Resolve the CITYID
    private String resolveCityId() {
        String cityId = LoginInfo.getInstance().getCityId();
        // A null or empty id triggers a location lookup. If the lookup also returns an empty id,
        // that empty value is stored and the next call looks up again.
        if(TextUtils.isEmpty(cityId)){
            cityId = NetworkUtils.getInstance().locateCityId(context);
            LoginInfo.getInstance().setCityId(cityId);
        }
        return cityId;
    }

    @Override
    protected void loadData() {
        String sportKey = AppConfig.getInstance().mainSportKey;
        sportItems = SportListParser.getInstance().loadSports(context,sportKey);
        SportItemAdapter adapter = new SportItemAdapter(this,sportItems);
        sportGrid.setAdapter(adapter);
        // The message is queued, so the handler sees cityListMessage only after loadData has
        // returned.
        handler.sendEmptyMessage(cityListMessage);
    }

    /**
     * An empty cached city file fetches the city list through a callback. Otherwise the update
     * message goes straight to the handler.
     */
    final void loadCityList(){
        String cities = AppHelper.getInstance().readString(context, AppConfig.getInstance().cityFileName);
        if(TextUtils.isEmpty(cities)){
            new CityList(this, new ZalmeTiaStringCallback(this));
        }else {
            handler.sendEmptyMessage(updateMessage);
        }
    }

    final void checkUpdate(){
        new UpdateChecker(this).checkUpdate(AppConfig.getInstance().zalmeTiaActivityName);
    }

    final void openUserCenter(){
        // Any exception in either branch is swallowed, so a failure, such as preferences still
        // being null, leaves the tap with no visible effect.
        try {
            // A missing key yields "", which takes the login branch; only the exact string
            // "loging" opens the user centre.
            String status = preferences.getString("login", "");
            if (status.equals("loging")) {
                Intent intent = new Intent(this, UserCenterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent,this);
            } else {
                // Records "usercenter" under "logintostatus" before the login screen starts;
                // commit writes synchronously, so the value is saved before startActivity runs.
                preferencesEditor.putString("logintostatus", "usercenter");
                preferencesEditor.commit();
                Intent intent = new Intent(this, UserLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                AppHelper.getInstance().applyEnterAnimation(intent,this);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it shows a confirmation dialog tied to the
        // configured exit action.
        AppHelper.getInstance().showConfirmDialog(this, AppConfig.getInstance().exitAction);
    }

    final void openStadiumList(String sportId){
        Intent intent = new Intent(this, StadiumListMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The sport id travels under the key "cid", alongside two status strings taken from
        // resources and AppConfig.
        intent.putExtra("cid", sportId);
        intent.putExtra("skipfirststatus",getString(R.string.search_city_area));
        intent.putExtra("skipToStadiumStatus",AppConfig.getInstance().homeActivityName);
        startActivity(intent);
        AppHelper.getInstance().applyEnterAnimation(intent,this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        filter = new IntentFilter();
        filter.addAction(getString(R.string.action_Logout));
        // The priority only decides ordering when the logout action is sent as an ordered
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(logoutReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart; clearing the fields drops the receiver's and the
        // filter's references.
        unregisterReceiver(logoutReceiver);
        logoutReceiver = null;
        filter = null;
    }

    @Override
    public void onClick(View v) {
    }
}
