/*
 * Stands in for the item presentation-model objects ($$IPM) that RoboBinding 0.8.14's (unserved)
 * code generator writes: wraps an item model and reads it through ReflectivePresentationModelObject.
 */
package org.robobinding.codegen;

import java.util.Map;
import java.util.Set;

import org.robobinding.function.Function;
import org.robobinding.function.MethodDescriptor;
import org.robobinding.itempresentationmodel.ItemPresentationModel;
import org.robobinding.presentationmodel.AbstractItemPresentationModelObject;
import org.robobinding.property.DataSetProperty;
import org.robobinding.property.SimpleProperty;

/**
 * Every query goes to a ReflectivePresentationModelObject over the same item model, so properties
 * and events are found by reflection at run time, not listed at build time.
 */
public class ReflectiveItemPresentationModelObject extends AbstractItemPresentationModelObject {
    private final ReflectivePresentationModelObject reflective;

    public ReflectiveItemPresentationModelObject(ItemPresentationModel<?> itemModel) {
        super(itemModel);
        reflective = new ReflectivePresentationModelObject(itemModel);
    }

    @Override
    public Set<String> propertyNames() {
        return reflective.propertyNames();
    }

    @Override
    public Set<String> dataSetPropertyNames() {
        return reflective.dataSetPropertyNames();
    }

    @Override
    public Map<String, Set<String>> propertyDependencies() {
        return reflective.propertyDependencies();
    }

    @Override
    public Set<MethodDescriptor> eventMethods() {
        return reflective.eventMethods();
    }

    @Override
    public SimpleProperty tryToCreateProperty(String name) {
        return reflective.tryToCreateProperty(name);
    }

    @Override
    public DataSetProperty tryToCreateDataSetProperty(String name) {
        return reflective.tryToCreateDataSetProperty(name);
    }

    @Override
    public Function tryToCreateFunction(MethodDescriptor descriptor) {
        return reflective.tryToCreateFunction(descriptor);
    }
}
