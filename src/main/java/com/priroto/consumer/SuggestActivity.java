/*
 * Feedback screen: the submit label posts the typed phone number and message to "yjfk.aspx" and
 * shows the server's reply as a toast, while the back button just closes the screen.
 */
package com.priroto.consumer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import priroto.CallBack;
import priroto.DataPacket;
import priroto.HtClient;
import priroto.HtHandler;
import priroto.HtRequest;

public class SuggestActivity extends BaseFragmentActivity {

	private EditText phone,content;
	private TextView submit;
	private Button back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggest_layout);
		phone=(EditText)findViewById(R.id.suggest_et);
		content=(EditText)findViewById(R.id.suggest_et_content);
		submit=(TextView)findViewById(R.id.suggest_submit);
		back=(Button)findViewById(R.id.suggest_left_button);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap builds a new handler and request, so every tap sends its own post. An
				// empty reply string is taken as a network failure.
				HtHandler htHandler=new HtHandler(new CallBack() {
					@Override
					public void execute(String packet) {
						if(packet.equals("")){
							Toast.makeText(SuggestActivity.this, "连网失败,请检查网络", Toast.LENGTH_SHORT).show();
						}else{
							DataPacket dataPacket=new DataPacket();
							dataPacket.Parser(packet);
							// Both outcomes show the server's msg; code "100" only chooses which
							// branch runs.
							if(dataPacket.getCode().equals("100")){
								Toast.makeText(SuggestActivity.this, dataPacket.getMsg(), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(SuggestActivity.this, dataPacket.getMsg(), Toast.LENGTH_SHORT).show();
							}
						}
						
					}
				});
				HtRequest htRequest=new HtRequest(htHandler, "yjfk.aspx");
				// Both fields are read when the button is tapped and sent as typed, empty values
				// included.
				htRequest.addParams("phone", SuggestActivity.this.phone.getText().toString());
				htRequest.addParams("cont", SuggestActivity.this.content.getText().toString());
				HtClient.execute(htRequest.doPost());
			}
		});
	}

}
