// Stand-in for the host studio: builds its EMF model as one EPackage in code, so model objects get containment, copy and XMI from EMF.
package org.talend.commons.emf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public final class HostModel {

    public static class HostObject extends DynamicEObjectImpl {
    }

    public static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();

    private static final Map<Class<?>, Class<? extends HostObject>> IMPLS = new HashMap<>();

    private static final Map<String, String[]> SPECS = new HashMap<>();

    static {
        PACKAGE.setName("host");
        PACKAGE.setNsPrefix("host");
        PACKAGE.setNsURI("http://host.studio/model");
        PACKAGE.setEFactoryInstance(new EFactoryImpl() {

            @Override
            public EObject create(EClass eClass) {
                try {
                    HostObject o = IMPLS.get(eClass.getInstanceClass()).getDeclaredConstructor().newInstance();
                    o.eSetClass(eClass);
                    return o;
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        HostModelTypes.define();
        for (EClassifier c : PACKAGE.getEClassifiers()) {
            EClass eClass = (EClass) c;
            for (Class<?> s : eClass.getInstanceClass().getInterfaces()) {
                if (IMPLS.containsKey(s)) {
                    eClass.getESuperTypes().add(eClass(s));
                }
            }
            for (String spec : SPECS.get(eClass.getName())) {
                eClass.getEStructuralFeatures().add(feature(spec));
            }
        }
        EPackage.Registry.INSTANCE.put(PACKAGE.getNsURI(), PACKAGE);
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
    }

    private HostModel() {
    }

    // Features: "name" String, "name?" boolean, "name#" int, "+name:Type" contained list, "-name:Type" contained
    // object, "&name:Type" referenced object, "*name:Type" referenced list.
    public static void type(Class<?> iface, Class<? extends HostObject> impl, String... features) {
        EClass eClass = EcoreFactory.eINSTANCE.createEClass();
        eClass.setName(iface.getSimpleName());
        eClass.setInstanceClass(iface);
        PACKAGE.getEClassifiers().add(eClass);
        IMPLS.put(iface, impl);
        SPECS.put(iface.getSimpleName(), features);
    }

    private static EStructuralFeature feature(String spec) {
        char kind = spec.charAt(0);
        if (kind == '+' || kind == '-' || kind == '&' || kind == '*') {
            String[] parts = spec.substring(1).split(":");
            EReference ref = EcoreFactory.eINSTANCE.createEReference();
            ref.setName(parts[0]);
            ref.setEType(PACKAGE.getEClassifier(parts[1]));
            ref.setContainment(kind == '+' || kind == '-');
            ref.setUpperBound(kind == '+' || kind == '*' ? -1 : 1);
            return ref;
        }
        EAttribute attr = EcoreFactory.eINSTANCE.createEAttribute();
        char last = spec.charAt(spec.length() - 1);
        attr.setName(last == '?' || last == '#' ? spec.substring(0, spec.length() - 1) : spec);
        attr.setEType(last == '?' ? EcorePackage.Literals.EBOOLEAN : last == '#' ? EcorePackage.Literals.EINT
                : EcorePackage.Literals.ESTRING);
        return attr;
    }

    public static EClass eClass(Class<?> iface) {
        return (EClass) PACKAGE.getEClassifier(iface.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> iface) {
        return (T) PACKAGE.getEFactoryInstance().create(eClass(iface));
    }

    public static Object get(EObject o, String feature) {
        return o.eGet(o.eClass().getEStructuralFeature(feature));
    }

    @SuppressWarnings("unchecked")
    public static <T> EList<T> list(EObject o, String feature) {
        return (EList<T>) get(o, feature);
    }

    public static void set(EObject o, String feature, Object value) {
        o.eSet(o.eClass().getEStructuralFeature(feature), value);
    }

    public static final ResourceSet RESOURCES = new ResourceSetImpl();

    // Loads (or returns the loaded) XMI file.
    public static Resource load(File file) throws IOException {
        URI uri = URI.createFileURI(file.getAbsolutePath());
        Resource resource = RESOURCES.getResource(uri, false);
        if (resource == null) {
            resource = RESOURCES.createResource(uri);
        }
        if (!resource.isLoaded()) {
            resource.load(null);
        }
        return resource;
    }

    // The first objects of the XMI files with that extension in the folder and below it, in path order.
    public static List<EObject> loadAll(File folder, String extension) throws IOException {
        List<EObject> roots = new ArrayList<>();
        if (folder.isDirectory()) {
            try (Stream<Path> files = Files.walk(folder.toPath())) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(extension)).sorted()::iterator) {
                    roots.add(load(file.toFile()).getContents().get(0));
                }
            }
        }
        return roots;
    }

    // Writes the objects as the contents of an XMI file.
    public static Resource save(File file, EObject... roots) throws IOException {
        file.getParentFile().mkdirs();
        URI uri = URI.createFileURI(file.getAbsolutePath());
        Resource resource = RESOURCES.getResource(uri, false);
        if (resource == null) {
            resource = RESOURCES.createResource(uri);
        }
        for (EObject root : roots) {
            if (root.eResource() != resource) {
                resource.getContents().add(root);
            }
        }
        Map<String, Object> options = new HashMap<>();
        // Dangling references are dropped on save, whereas EMF by default throws for them.
        options.put(XMLResource.OPTION_PROCESS_DANGLING_HREF, XMLResource.OPTION_PROCESS_DANGLING_HREF_DISCARD);
        resource.save(options);
        return resource;
    }
}
