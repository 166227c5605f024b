/*
 * Builds a page's view by reflection from annotations on its class chain and keeps the owning
 * activity for resources and strings; a layout or id name that does not resolve throws
 * IllegalArgumentException, and the show, hide, configuration, result and saved-state hooks have
 * empty bodies, so only subclass overrides react to PageManager and PageActivity calls.
 */
package net.neevek.android.lib.paginize;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.neevek.android.lib.paginize.annotation.InjectViewByName;
import net.neevek.android.lib.paginize.annotation.InsertPageLayoutByName;
import net.neevek.android.lib.paginize.annotation.ListenerDefs2;
import net.neevek.android.lib.paginize.annotation.SetListeners2;

/**
 * Stand-in for the paginize library (not served). Before any subclass constructor body runs,
 * inflates the layouts of the class chain (@InsertPageLayoutByName, base class first), injects the
 * @InjectViewByName fields and sets the listeners of @InjectViewByName and @ListenerDefs2.
 */
public abstract class ViewWrapper {
    private final PageActivity context;
    private View view;

    public ViewWrapper(PageActivity context) {
        this.context = context;
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = getClass(); c != ViewWrapper.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        for (Class<?> c : chain) {
            InsertPageLayoutByName insert = c.getAnnotation(InsertPageLayoutByName.class);
            if (insert == null) {
                continue;
            }
            int layout = identifier(insert.value(), "layout");
            if (insert.parent().isEmpty()) {
                view = context.getLayoutInflater().inflate(layout, null);
            } else {
                context.getLayoutInflater().inflate(layout, (ViewGroup) findView(insert.parent()), true);
            }
        }
        try {
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    InjectViewByName inject = field.getAnnotation(InjectViewByName.class);
                    if (inject != null) {
                        View v = findView(inject.value());
                        field.setAccessible(true);
                        field.set(this, v);
                        setListeners(v, inject.listenerTypes());
                    }
                }
                for (Constructor<?> ctor : c.getDeclaredConstructors()) {
                    ListenerDefs2 defs = ctor.getAnnotation(ListenerDefs2.class);
                    if (defs != null) {
                        for (SetListeners2 set : defs.value()) {
                            setListeners(findView(set.viewName()), set.listenerTypes());
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private int identifier(String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no " + type + " named " + name);
        }
        return id;
    }

    private View findView(String name) {
        View v = view.findViewById(identifier(name, "id"));
        if (v == null) {
            throw new IllegalArgumentException("no view with id " + name + " in " + getClass().getName());
        }
        return v;
    }

    private void setListeners(View v, Class[] types) throws ReflectiveOperationException {
        for (Class type : types) {
            v.getClass().getMethod("set" + type.getSimpleName(), type).invoke(v, this);
        }
    }

    public PageActivity getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }

    public String getString(int resId) {
        return context.getString(resId);
    }

    public String getString(int resId, Object... args) {
        return context.getString(resId, args);
    }

    public Resources getResources() {
        return context.getResources();
    }

    public boolean isAttached() {
        return view.getParent() != null;
    }

    public void onShow() {
    }

    public void onShown() {
    }

    public void onHide() {
    }

    public void onHidden() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
