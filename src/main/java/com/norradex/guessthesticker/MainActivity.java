package com.norradex.guessthesticker;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//첫 실행에 lg.db 를 만들고, 버전이 바뀌면 onUpgrade 를 실행함
		new DBSQLiteHelper(this).getWritableDatabase().close();
	}

}
