// Stand-in for the host studio: keeps the components whose whole name matches "REGEXP:<regex>", ignoring case.
package org.talend.designer.jobtemplate.template;

import java.util.regex.Pattern;

import org.talend.core.model.components.IComponent;

public class ComponentNameFilter {

    private final Pattern pattern;

    public ComponentNameFilter(String namePattern) {
        this.pattern = Pattern.compile(namePattern.substring("REGEXP:".length()), Pattern.CASE_INSENSITIVE);
    }

    public boolean accept(IComponent component) {
        return pattern.matcher(component.getName()).matches();
    }
}
