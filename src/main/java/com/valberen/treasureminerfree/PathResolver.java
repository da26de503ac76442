package com.valberen.treasureminerfree;

/**
 * Resolves file paths to the Cerberus URI scheme format.
 * Converts relative or unqualified paths to cerberus://data/ format.
 */
class PathResolver {

    /**
     * Resolves a path to the Cerberus URI scheme format.
     * If the path has no scheme and does not start with "./" or "/",
     * the cerberus://data/ prefix is added.
     *
     * @param lang the file path to resolve
     * @return the resolved path with appropriate scheme prefix
     */
    public static String resolvePath(String lang) {
        int inst = 0;
        inst = lang.indexOf(":/", 0);
        // A ":/" counts as a scheme only when no "/" comes before it. "file:/x" keeps its scheme,
        // while "d/x:/y" is treated as having none.
        if (inst != -1 && lang.indexOf("/", 0) != inst + 1) {
            inst = -1;
        }
        if (inst == -1 && !lang.startsWith("./") && !lang.startsWith("/")) {
            lang = "cerberus://data/" + lang;
        }
        return lang;
    }
}
