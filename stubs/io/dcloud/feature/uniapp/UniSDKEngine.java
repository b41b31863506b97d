package io.dcloud.feature.uniapp;

import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the uni-app engine's registry: keeps each registered module and component class by
 * name, and creates them from that name the way the engine does when a script uses it.
 */
public class UniSDKEngine {

    private static final Map<String, Class<? extends UniModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends UniComponent>> sComponents = new HashMap<>();

    public static void registerUniModule(String name, Class<? extends UniModule> moduleClass) {
        sModules.put(name, moduleClass);
    }

    public static void registerUniComponent(String name, Class<? extends UniComponent> componentClass) {
        sComponents.put(name, componentClass);
    }

    /** The host's part: a new module registered under name, bound to the instance. */
    public static UniModule createModule(String name, UniSDKInstance instance) throws ReflectiveOperationException {
        Class<? extends UniModule> moduleClass = sModules.get(name);
        if (moduleClass == null) {
            throw new ClassNotFoundException("no module registered as " + name);
        }
        UniModule module = moduleClass.getConstructor().newInstance();
        module.mWXSDKInstance = instance;
        return module;
    }

    /** The host's part: a new component registered under name, with its host view made. */
    public static UniComponent<?> createComponent(String name, UniSDKInstance instance) throws ReflectiveOperationException {
        Class<? extends UniComponent> componentClass = sComponents.get(name);
        if (componentClass == null) {
            throw new ClassNotFoundException("no component registered as " + name);
        }
        UniComponent<?> component = componentClass
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, null, null);
        component.getHostView();
        return component;
    }
}
