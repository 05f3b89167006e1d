/*
 * Runs UI updates for StadiumDetailActivity, chosen by msg.what. Message 1 changes the day and
 * reloads the data. Message 2 applies a picked time, 3 loads the gallery thumbnail, 4 toggles the
 * expanded property list, and 5 copies the favorite flag from favoriteHelper. Other codes are
 * ignored.
 */
package com.zalmetia.stadium.control.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.utils.ImageLoader;
import com.zalmetia.stadium.utils.TimeUtils;

class DetailMessageHandler extends Handler{

	final StadiumDetailActivity activity;
	
	DetailMessageHandler(StadiumDetailActivity activity){
		this.activity=activity;
	}
		@Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
			case 1:
				activity.dayOffset = msg.arg1;
				activity.date = (String) msg.obj;
				// A day change drops any tee time picked for the previous day before loadData
				// runs.
				if(!TextUtils.isEmpty(activity.teeTime)){
					activity.teeTime = null;
				}
				activity.loadData();
				break;
			case 2:
				activity.startSlot = msg.arg1;
				activity.slotFlag = msg.arg2;
				String pickedTime = (String) msg.obj;
				activity.selectedTimeText.setText(pickedTime);
				
				// Venues are redrawn only when the picked time and the current time are both
				// non-empty and isSameTime reports them different under the "HH" pattern.
				// selectedTime is updated first, so showVenues draws with the new value.
				if (!TextUtils.isEmpty(pickedTime)&&!TextUtils.isEmpty(activity.selectedTime)&&!TimeUtils.getInstance().isSameTime(pickedTime, activity.selectedTime, "HH")) {
					activity.selectedTime = pickedTime;
					activity.showVenues();
				}
				// The picked time is stored in every case. An empty pick leaves selectedTime
				// empty, and the next message 2 then skips the redraw because its emptiness check
				// fails.
				activity.selectedTime = pickedTime;
				break;
			case 3:
				ImageLoader imageLoader = new ImageLoader(activity.context, "listdetail");
				// A non-empty thumbUrl is loaded as an image; otherwise the loader's bitmap is
				// shown.
				if (!TextUtils.isEmpty(activity.thumbUrl)) {
					imageLoader.loadImage(activity.thumbUrl,activity.galleryImage);
				}else
					activity.galleryImage.setImageBitmap(imageLoader.defaultBitmap);
				break;
			case 4:
				Log.e("push----", "push==" + activity.showAllProperties);
				// showAllProperties and the arrow drawable are flipped together, then moreList is
				// redrawn with the new setting.
				if(!activity.showAllProperties){
					activity.expandImage.setBackgroundResource(R.drawable.stadium_detail_arrow_shang);
					activity.showAllProperties = true;
				}else{
					activity.expandImage.setBackgroundResource(R.drawable.stadium_detail_arrow_xia);
					activity.showAllProperties = false;
				}
				activity.showProperties(activity.moreList);
				break;
			case 5:
				activity.favorited = activity.favoriteHelper.favorited;
				break;
			default:
				break;
		}
		}
	}
