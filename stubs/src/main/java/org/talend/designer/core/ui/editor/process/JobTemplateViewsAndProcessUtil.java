// Stand-in for the host studio: the template views and their help job (the stand-in has no views).
package org.talend.designer.core.ui.editor.process;

public final class JobTemplateViewsAndProcessUtil {

    private static final JobTemplateViewsAndProcessUtil INSTANCE = new JobTemplateViewsAndProcessUtil();

    private final Process helpProcess = new Process(null);

    public static JobTemplateViewsAndProcessUtil getInstance() {
        return INSTANCE;
    }

    public Process getHelpProcess() {
        return helpProcess;
    }

    public void clearAllViews() {
    }
}
