/*
 * Base class for pluggable activity components, each created and mounted by Components and fed its
 * forwarded activity lifecycle callbacks. The lifecycle hooks here do nothing, so subclasses
 * override only the ones they need. mount stores a weak reference to the owner before calling
 * onMount, so getComponents works inside onMount. unmount calls onUnmount first and clears the
 * reference after it. getListeners returns the listeners registered for this component's runtime
 * class, or null once the owner is collected or the class is no longer registered.
 */
package sh.lilith.component.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class Component<T extends ComponentListener> implements ICallback
{
    private WeakReference<Components> componentsReference;

    /**
     * Components creates instances by reflection through the declared no-argument constructor, so
     * each subclass needs one.
     */
    protected Component(){}

    void mount(Components components, Activity activity)
    {
        componentsReference = new WeakReference<>(components);
        onMount(components, activity);
    }

    void unmount(Components components, Activity activity)
    {
        onUnmount(components, activity);
        if(componentsReference != null)
        {
            componentsReference.clear();
        }
    }

    protected abstract void onMount(Components components, Activity activity);

    protected abstract void onUnmount(Components components, Activity activity);

    protected Components getComponents()
    {
        if(componentsReference == null)
        {
            return null;
        }

        return componentsReference.get();
    }

    protected List<T> getListeners()
    {
        Components components = getComponents();
        // getClass() is the runtime subclass, which is the same key Components stores the
        // component under.
        if(components== null || !components.hasComponent(getClass()))
        {
            return null;
        }
        else
        {
            return components.getComponentListeners(getClass());
        }
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState){}

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration configuration){}

    @Override
    public void onActivityDestroy(Activity activity){}

    @Override
    public void onActivityWindowFocusChanged(Activity activity,boolean hasFocus){}

    @Override
    public void onActivitySetRequestedOrientation(Activity activity,int requestedOrientation){}

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data){}
}
