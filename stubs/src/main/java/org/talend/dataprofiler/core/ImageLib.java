// Stand-in for the host studio: the stand-in ships no icons.
package org.talend.dataprofiler.core;

import org.eclipse.jface.resource.ImageDescriptor;

public final class ImageLib {

    private ImageLib() {
    }

    public static ImageDescriptor getImageDescriptor(String fileName) {
        return null;
    }
}
