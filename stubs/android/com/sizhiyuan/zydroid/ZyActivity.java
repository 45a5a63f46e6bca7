/*
 * Stand-in for the zydroid base activity, which no registry serves: a support FragmentActivity
 * that fills @ZyInjector fields once the content view is set, binds their click methods,
 * and starts screens with baseStartActivity.
 */
package com.sizhiyuan.zydroid;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sizhiyuan.zydroid.util.ZyInjector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ZyActivity extends FragmentActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        inject();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        inject();
    }

    public void baseStartActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    private void inject() {
        for (Class<?> c = getClass(); c != ZyActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ZyInjector zy = field.getAnnotation(ZyInjector.class);
                if (zy == null) continue;
                View view = findViewById(zy.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
                if (view != null && zy.click().length() > 0) {
                    bindClick(view, zy.click());
                }
            }
        }
    }

    private void bindClick(View view, String name) {
        final Method method;
        try {
            method = getClass().getMethod(name, View.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    method.invoke(ZyActivity.this, v);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
