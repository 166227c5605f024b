/*
 * Holds the components attached to one activity, at most one per class, each with its own list of
 * listeners. Every activity lifecycle callback is forwarded to each registered component. Builder
 * gathers classes and listeners; the constructor then creates each component by reflection and
 * mounts it. Later registerComponent calls add listeners or new components, and
 * unregisterComponent removes listeners, unmounting a component when its list empties. The
 * activity is held weakly, so components may be mounted with null after it is collected.
 */
package sh.lilith.component.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Components  implements ICallback
{
    private final WeakReference<Activity> activityWeakReference;

    /**
     * Keyed by the component's class; the holder keeps the instance together with its listener
     * list.
     */
    private final Map<Class, ComponentHolder> registeredComponents;

    private Components(Activity activity, Map<Class, List<ComponentListener>> components)
    {
        activityWeakReference = new WeakReference<>(activity);

        registeredComponents = new HashMap<>();

        if(components != null && !components.isEmpty())
        {
            for (Map.Entry<Class, List<ComponentListener>> entry : components.entrySet())
            {
                // Goes through the list overload, so listener duplicates are skipped and each
                // component is mounted here, during construction.
                registerComponent((Class<Component<ComponentListener>>) entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns null once the activity has been garbage collected.
     */
    private Activity getActivity()
    {
        if(activityWeakReference == null)
        {
            return null;
        }

        return activityWeakReference.get();
    }

    public <T extends ComponentListener, S extends Component<T>> void registerComponent(Class<S> componentClazz, T componentListener)
    {
        // A null class or listener makes the call do nothing.
        if(componentClazz == null || componentListener == null)
            return;
        // Any exception, such as a missing no-argument constructor or a throw from onMount, is
        // swallowed and the call returns with no sign of failure.
        try
        {
            if(!registeredComponents.containsKey(componentClazz))
            {
                ComponentHolder<T, S> componentHolder = new ComponentHolder<T, S>(componentClazz);
                // The holder is stored before mount, so hasComponent is already true inside
                // onMount, and getListeners there returns an empty list.
                registeredComponents.put(componentClazz,componentHolder);
                componentHolder.component.mount(this, getActivity());
            }

            ComponentHolder<T, S> holder = registeredComponents.get(componentClazz);
            // Duplicates are detected with equals, so the same listener registered twice is kept
            // once.
            if(holder != null && !holder.componentListeners.contains(componentListener))
            {
                holder.componentListeners.add(componentListener);
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * Behaves like the single-listener overload. An empty list still creates and mounts the
     * component with no listeners.
     */
    public <T extends ComponentListener, S extends Component<T>> void registerComponent(Class<S> componentClazz, List<T> listeners)
    {
        if(componentClazz == null || listeners == null)
            return;

        try
        {
            if(!registeredComponents.containsKey(componentClazz))
            {
                ComponentHolder<T, S> componentHolder = new ComponentHolder<T, S>(componentClazz);
                registeredComponents.put(componentClazz,componentHolder);
                componentHolder.component.mount(this, getActivity());
            }
            ComponentHolder<T, S> holder = registeredComponents.get(componentClazz);
            if(holder != null)
            {
                for (T l : listeners)
                {
                    if(!holder.componentListeners.contains(l))
                    {
                        holder.componentListeners.add(l);
                    }
                }
            }
        }
        catch(Exception e)
        {

        }
    }

    /**
     * The component is unmounted and dropped only when its last listener goes, so a later
     * register creates and mounts it again.
     */
    public <T extends ComponentListener, S extends Component<T>> void unregisterComponent(Class<S> componentClazz, T componentListener)
    {
        if(componentClazz != null && registeredComponents.containsKey(componentClazz))
        {
            ComponentHolder<T, S> holder = registeredComponents.get(componentClazz);
            // A null listener or an unknown class changes nothing. If the list is already empty,
            // removing a listener that was never added still unmounts the component.
            if(componentListener != null && holder != null)
            {
                holder.componentListeners.remove(componentListener);
                if(holder.componentListeners.isEmpty())
                {
                    // unmount runs before removal, so hasComponent still reports true during
                    // onUnmount.
                    holder.component.unmount(this, getActivity());
                    registeredComponents.remove(componentClazz);
                }
            }
        }
    }

    public boolean hasComponent(Class<? extends Component> componentClazz)
    {
        if(componentClazz != null)
        {
            return registeredComponents.containsKey(componentClazz);
        }

        return false;
    }

    /**
     * Expects a registered class; check hasComponent first, because the lookup dereferences the
     * stored holder.
     */
    public <S extends Component> S getComponent(Class<S> componentClazz)
    {
        if(componentClazz != null)
        {
            return (S) registeredComponents.get(componentClazz).component;
        }
        return null;
    }

    public <T extends ComponentListener, S extends Component<T>> List<T> getComponentListeners(Class<S> componentClazz)
    {
        if(componentClazz != null)
        {
            // Returns a copy, so callers can iterate it while listeners are added or removed.
            return new ArrayList<>(registeredComponents.get(componentClazz).componentListeners);
        }

        return null;
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState)
    {
        // HashMap iteration sets the order, so the order in which components receive each callback
        // is not defined.
        for (ComponentHolder componentHolder : registeredComponents.values())
        {
            componentHolder.component.onActivityCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroy(Activity activity)
    {
        for (ComponentHolder componentHolder : registeredComponents.values())
        {
            componentHolder.component.onActivityDestroy(activity);
        }
    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration configuration)
    {
        for (ComponentHolder componentHolder : registeredComponents.values())
        {
            componentHolder.component.onActivityConfigurationChanged(activity, configuration);
        }
    }

    @Override
    public void onActivitySetRequestedOrientation(Activity activity,int requestedOrientation)
    {
        for (ComponentHolder componentHolder : registeredComponents.values())
        {
            componentHolder.component.onActivitySetRequestedOrientation(activity,requestedOrientation);
        }
    }

    @Override
    public void onActivityWindowFocusChanged(Activity activity,boolean hasFocus)
    {
        for (ComponentHolder componentHolder : registeredComponents.values())
        {
            componentHolder.component.onActivityWindowFocusChanged(activity,hasFocus);
        }
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data)
    {
        for (ComponentHolder componentHolder : registeredComponents.values())
        {
            componentHolder.component.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static class Builder
    {
        private final Activity activity;

        /**
         * Maps each component class to its listeners in the order added, skipping duplicate
         * listeners.
         */
        private final Map<Class, List<ComponentListener>> registeredComponents;

        public Builder(Activity activity)
        {
            this.activity = activity;
            registeredComponents = new HashMap<>();
        }

        public <T extends ComponentListener, S extends Component<T>> Builder withComponent(Class<S> componentClazz, T componentListener)
        {
            // Null arguments are ignored and the builder is returned unchanged, so chaining
            // continues.
            if(componentClazz == null || componentListener == null)
                return this;

            if(!registeredComponents.containsKey(componentClazz))
            {
                registeredComponents.put(componentClazz, new ArrayList<>());
            }

            List<ComponentListener> list = registeredComponents.get(componentClazz);
            if(!list.contains(componentListener))
            {
                list.add(componentListener);
            }

            return this;
        }

        public Components build()
        {
            // All collected components are created and mounted at this point, using the builder's
            // activity.
            return new Components(activity, registeredComponents);
        }
    }

    /**
     * Pairs one component instance with its listeners; the list starts empty and callers fill it.
     */
    private static class ComponentHolder<T extends ComponentListener, S extends Component<T>>
    {
        public S component;
        public List<T> componentListeners;

        public ComponentHolder(Class<S> componentClazz) throws Exception
        {
            Constructor<S> constructor = componentClazz.getDeclaredConstructor();
            // setAccessible allows non-public constructors, such as the protected one in
            // Component. Any reflection failure propagates to registerComponent, which discards
            // it.
            constructor.setAccessible(true);
            component = constructor.newInstance();
            componentListeners = new ArrayList<>();
        }

    }
}
