/*
 * Stands in for the presentation-model objects that RoboBinding 0.8.14's (unserved) code generator
 * writes: the X$$PM classes made by stubs/codegen extend this. It reads the model by reflection:
 * getters (with their setters of the same type) are properties, getters annotated
 * @ItemPresentationModel are data-set properties whose item models it creates itself, and public
 * void methods with at most one parameter are commands.
 */
package org.robobinding.codegen;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.robobinding.annotation.ItemPresentationModel;
import org.robobinding.function.Function;
import org.robobinding.function.MethodDescriptor;
import org.robobinding.itempresentationmodel.RefreshableItemPresentationModel;
import org.robobinding.itempresentationmodel.RefreshableItemPresentationModelFactory;
import org.robobinding.presentationmodel.AbstractPresentationModelObject;
import org.robobinding.property.AbstractGetSet;
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.ListDataSet;
import org.robobinding.property.PropertyDescriptor;
import org.robobinding.property.SimpleProperty;

public class ReflectivePresentationModelObject extends AbstractPresentationModelObject {
    private final Object model;
    private final Class<?> type;

    public ReflectivePresentationModelObject(Object model) {
        super(model);
        this.model = model;
        this.type = model.getClass();
    }

    static String propertyName(Method m) {
        String n = m.getName();
        int k = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
        if (k == 0 || n.length() == k || m.isBridge() || m.getParameterTypes().length != 0
                || m.getReturnType() == void.class || m.getDeclaringClass() == Object.class) return null;
        return Character.toLowerCase(n.charAt(k)) + n.substring(k + 1);
    }

    private Method getter(String name) {
        for (Method m : type.getMethods()) if (name.equals(propertyName(m))) return m;
        return null;
    }

    private Method setter(String name, Class<?> valueType) {
        try {
            return type.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), valueType);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    static Object invoke(Method m, Object target, Object... args) {
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Set<String> propertyNames() {
        Set<String> names = new HashSet<>();
        for (Method m : type.getMethods()) {
            if (propertyName(m) != null && !m.isAnnotationPresent(ItemPresentationModel.class)) names.add(propertyName(m));
        }
        names.removeAll(dataSetPropertyNames());
        return names;
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        Set<String> names = new HashSet<>();
        for (Method m : type.getMethods()) {
            if (propertyName(m) != null && m.isAnnotationPresent(ItemPresentationModel.class)) names.add(propertyName(m));
        }
        return names;
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        // Always empty, so no property dependencies are reported and a change to one property
        // never refreshes a property that depends on it, unlike RoboBinding's generated code,
        // which lists the dependencies declared with @DependsOnStateOf.
        return new HashMap<>();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        Set<MethodDescriptor> methods = new HashSet<>();
        for (Method m : type.getMethods()) {
            if (m.getReturnType() == void.class && m.getDeclaringClass() != Object.class && !m.isBridge()
                    && m.getParameterTypes().length <= 1) methods.add(createMethodDescriptor(m.getName(), m.getParameterTypes()));
        }
        return methods;
    }

    @Override
    public SimpleProperty tryToCreateProperty(String name) {
        final Method get = getter(name);
        if (get == null || get.isAnnotationPresent(ItemPresentationModel.class)) return null;
        final Method set = setter(name, get.getReturnType());
        PropertyDescriptor descriptor = createPropertyDescriptor(get.getReturnType(), name, true, set != null);
        return new SimpleProperty(this, descriptor, new AbstractGetSet<Object>(descriptor) {
            @Override
            public Object getValue() {
                return invoke(get, model);
            }

            @Override
            public void setValue(Object value) {
                invoke(set, model, value);
            }
        });
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String name) {
        final Method get = getter(name);
        if (get == null || !get.isAnnotationPresent(ItemPresentationModel.class)) return null;
        final ItemPresentationModel annotation = get.getAnnotation(ItemPresentationModel.class);
        PropertyDescriptor descriptor = createDataSetPropertyDescriptor(get.getReturnType(), name);
        AbstractGetSet<Object> getSet = new AbstractGetSet<Object>(descriptor) {
            @Override
            public Object getValue() {
                return invoke(get, model);
            }
        };
        RefreshableItemPresentationModelFactory factory = new RefreshableItemPresentationModelFactory() {
            @Override
            public RefreshableItemPresentationModel create(int itemViewType) {
                Object item;
                try {
                    item = annotation.factoryMethod().isEmpty()
                            ? annotation.value().getConstructor().newInstance()
                            : invoke(type.getMethod(annotation.factoryMethod()), model);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                return new ReflectiveItemPresentationModelObject((org.robobinding.itempresentationmodel.ItemPresentationModel<?>) item);
            }
        };
        return new DataSetProperty(this, descriptor, new ListDataSet(factory, getSet), annotation.preInitializingViews());
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor descriptor) {
        try {
            final Method m = type.getMethod(descriptor.getName(), descriptor.getParameterTypes());
            return new Function() {
                @Override
                public Object call(Object... args) {
                    return invoke(m, model, args);
                }
            };
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
