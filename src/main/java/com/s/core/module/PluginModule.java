package com.s.core.module;

import com.s.core.model.CallbackData;
import com.s.core.plugin.Plugin;
import com.s.core.plugin.PluginManager;
import com.sy.framework.SYSDKListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base for a module that forwards calls by reflection to the plugin registered under its tag, and
 * relays results to a listener, queuing them while none is set.
 */
public abstract class PluginModule {
    /**
     * the global plugin module definition
     */
    protected static final int MODULE_PLATFORM = 0;
    protected static final int MODULE_SHARE = 1;

    private SYSDKListener listener;
    /**
     * Results raised before a listener exists wait here in arrival order; they are delivered and
     * cleared once a listener is set.
     */
    private List<CallbackData> callBackCaches = new ArrayList<CallbackData>();

    public void setListener(SYSDKListener listener) {
        this.listener = listener;
        if (listener != null) {
            // Setting a listener flushes the queue at once, so queued results reach it before any
            // later result.
            runCallBackCaches();
        }
    }

    // Delivers the callbacks that were queued while no listener was set.
    private void runCallBackCaches() {
        if (callBackCaches != null && callBackCaches.size() > 0) {
            for (CallbackData cache : callBackCaches) {
                // Delivered in the order they were queued.
                listener.onCallBack(cache.action, cache.result);
            }
            callBackCaches.clear();
        }
    }

    /**
     * Passes a result to the listener, or queues it until a listener is set.
     *
     * @param what  status code
     * @param params result data
     */
    public void _callback(int what, Map<String, String> params) {
        // With no listener the result is kept rather than dropped.
        if (listener == null) {
            callBackCaches.add(new CallbackData(what, params));
        } else {
            // Drains any queued results first so the new result never overtakes older ones.
            runCallBackCaches();
            listener.onCallBack(what, params);
        }

    }

    /**
     * Maps the subclass tag to the plugin key; any tag other than the two module constants gives
     * -1.
     */
    private int getPluginTag() {
        int pluginTag = -1;
        switch (this.getTag()) {
            case PluginModule.MODULE_PLATFORM:
                pluginTag = 0;
                break;
            case PluginModule.MODULE_SHARE:
                pluginTag = 1;
                break;
            default:
                break;
        }
        return pluginTag;
    }

    /**
     * test if the method is supported in the plugin
     *
     * @param functionName method name
     * @return true if the method is supported
     */
    public boolean isFunctionSupported(String functionName) {
        boolean isSupported = false;
        Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
        if (plugin != null) {
            try {
                // Looks up only a public no-argument method; a method that takes arguments reports
                // unsupported here.
                Method method = plugin.getClass().getMethod(functionName);
                isSupported = (method != null);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return isSupported;
    }

    public boolean isFunctionSupported(String functionName,
                                       Class<?>... parameterTypes) {
        Method method = getMethod(functionName, parameterTypes);
        return method != null;

    }

    /**
     * call the corresponding function
     *
     * @param functionName method name
     */
    public void callFunction(String functionName) {
        // Resolves the plugin and method twice, once here in the check and again below.
        if (isFunctionSupported(functionName)) {
            Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
            if (plugin != null) {
                try {
                    Method method = plugin.getClass().getMethod(functionName);
                    method.invoke(plugin);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                }
            }
        }
    }

    /**
     * return the method you are looking for, if not found return null
     *
     * @param functionName    method name
     * @param parameterTypes the parameter types of the method
     */
    public Method getMethod(String functionName, Class<?>... parameterTypes) {
        Plugin plugin = PluginManager.getInstance().getPlugin(getPluginTag());
        if (plugin != null) {
            try {
                // getMethod only finds public methods, including inherited ones; on failure the
                // trace is printed and null is returned.
                return plugin.getClass().getMethod(functionName, parameterTypes);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * call the corresponding function
     *
     * @param method, the method retrieved by getMethod
     * @param values     the calling parameters
     */
    public void callFunction(Method method, Object... values) {
        if (method != null) {
            // The plugin is not checked for null, so an instance method invoked on a missing
            // plugin fails inside invoke.
            Plugin plugin = PluginManager.getInstance().getPlugin(
                    getPluginTag());
            try {
                // Wrong arguments and a runtime failure inside the plugin reach the caller; other
                // failures are printed.
                method.invoke(plugin, values);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                throw e;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
            }

        }

    }

    /**
     * return the module tag (MODULE_PLATFORM or MODULE_SHARE) used to find the plugin
     */
    protected abstract int getTag();

}
