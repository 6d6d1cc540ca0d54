/*
 * Game activity that, once the engine's own onCreate has run, starts gmut on itself and forwards
 * every activity result to gmut, so screens gmut opened get their answers.
 */
package com.wy.gmut.example;

import android.content.Intent;
import android.os.Bundle;

import com.wy.gmut.gmut;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it starts gmut and hands it its activity results.
 */
public class GameActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gmut.init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        gmut.onActivityResult(requestCode, resultCode, data);
    }
}
