/*
 * Stands in for RoboBinding 0.8.14's code generator (its annotation processor is not served).
 * For each concrete subclass of org.robobinding.presentationmodel.AbstractPresentationModel it
 * writes the X$$PM class that RoboBinding loads: a subclass of the reflection-based
 * org.robobinding.codegen.ReflectivePresentationModelObject (stubs/android).
 */
package org.robobinding.codegen;

import java.io.Writer;
import java.util.Set;
import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;

/**
 * Visits each root type and its static nested types; each public, non-abstract subtype of the base
 * gets a PM class that only hands the model to the reflective base.
 */
@SupportedAnnotationTypes("*")
public class PresentationModelProcessor extends AbstractProcessor {
    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment env) {
        TypeElement base = processingEnv.getElementUtils().getTypeElement("org.robobinding.presentationmodel.AbstractPresentationModel");
        if (base == null) return false;
        for (Element e : env.getRootElements()) write(e, base);
        return false;
    }

    private void write(Element e, TypeElement base) {
        if (!(e instanceof TypeElement)) return;
        TypeElement t = (TypeElement) e;
        for (Element inner : t.getEnclosedElements()) {
            if (inner instanceof TypeElement && inner.getModifiers().contains(Modifier.STATIC)) write(inner, base);
        }
        if (t.getModifiers().contains(Modifier.ABSTRACT) || !t.getModifiers().contains(Modifier.PUBLIC)) return;
        if (!processingEnv.getTypeUtils().isSubtype(processingEnv.getTypeUtils().erasure(t.asType()), processingEnv.getTypeUtils().erasure(base.asType()))) return;
        String pkg = processingEnv.getElementUtils().getPackageOf(t).getQualifiedName().toString();
        String binary = processingEnv.getElementUtils().getBinaryName(t).toString().substring(pkg.length() + 1);
        // For example, a.b.Outer$Home in package a.b gives Outer_Home$$PM.
        String name = binary.replace('$', '_') + "$$PM";
        try (Writer w = processingEnv.getFiler().createSourceFile(pkg + "." + name, t).openWriter()) {
            w.write("package " + pkg + ";\npublic class " + name + " extends org.robobinding.codegen.ReflectivePresentationModelObject {\n"
                    + "  public " + name + "(" + t.getQualifiedName() + " pm) { super(pm); }\n}\n");
        } catch (java.io.IOException ex) {
            throw new RuntimeException(ex);
        }
    }
}
