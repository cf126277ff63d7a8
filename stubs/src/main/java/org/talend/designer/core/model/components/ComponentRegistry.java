// Stand-in for the host studio: the component registry, read from components.txt next to this class.
package org.talend.designer.core.model.components;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.talend.core.model.components.IComponent;
import org.talend.core.model.components.IComponentsFactory;

public final class ComponentRegistry implements IComponentsFactory {

    private static final Map<String, String> BUNDLES = Map.of("LP", "org.talend.designer.components.localprovider", "DQ",
            "org.talend.designer.components.tdqprovider");

    public static final ComponentRegistry INSTANCE = new ComponentRegistry();

    private final Map<String, IComponent> components = new LinkedHashMap<String, IComponent>();

    private ComponentRegistry() {
        Map<String, List<String>> macros = new HashMap<String, List<String>>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("components.txt"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                List<String> tokens = new ArrayList<String>();
                for (String token : EmfComponent.tokens(line)) {
                    tokens.addAll(macros.getOrDefault(token, List.of(token)));
                }
                if (tokens.get(1).equals("=")) {
                    macros.put(tokens.get(0), tokens.subList(2, tokens.size()));
                } else {
                    components.put(tokens.get(0), new EmfComponent(tokens.get(0), BUNDLES.get(tokens.get(1)),
                            tokens.subList(2, tokens.size())));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public IComponent get(String name) {
        return components.get(name);
    }

    public Collection<IComponent> getComponents() {
        return components.values();
    }
}
