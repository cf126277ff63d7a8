// Stand-in for the host studio: a job template cannot be loaded.
package org.talend.designer.jobtemplate.template.exceptions;

public class TemplateException extends Exception {

    public TemplateException(String message) {
        super(message);
    }
}
