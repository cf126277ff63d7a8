// Stand-in for the host studio: the languages jobs are generated in.
package org.talend.core.language;

public enum ECodeLanguage {
    JAVA
}
