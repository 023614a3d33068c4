/*
 * Full-screen viewer for one chat image whose location arrives in the "url" intent extra. A value
 * starting with "http" (which includes "https") is loaded through RequestLoader, with the launcher
 * icon as placeholder and error image. Any other value is decoded as a local file path. A click on
 * the title's left button or on the imageView id closes the screen.
 */
package com.sohu.focus.lib.chat;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.RequestLoader;

public class ChatImageDetail extends BaseActivity implements View.OnClickListener {
	private ImageView imageView;
	private String url;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatimagedetail);
		url = getIntent().getStringExtra("url");
		initTitle();
		initViews();
	}
    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setCenterText("查看大图");
    }
    private void initViews(){
    	imageView = (ImageView)findViewById(R.id.imageView); 
    	// A null or empty url leaves the image view blank.
    	if(url!=null&&!TextUtils.isEmpty(url)){
    		if(url.startsWith("http")){
	    		RequestLoader.getInstance(this).displayImage(url,
						imageView,
						ImageView.ScaleType.CENTER, R.drawable.ic_launcher, R.drawable.ic_launcher,
						"reciverImg", null);
    		}else{
				imageView.setImageBitmap(BitmapFactory.decodeFile(url));
    		}
    	}
    }
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(v.getId() == R.id.title_left||v.getId() == R.id.imageView){
			finishCurrent();
		}
	}
}
