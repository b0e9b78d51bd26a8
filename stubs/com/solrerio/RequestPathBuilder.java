package com.solrerio;

/**
 * Stand-in for the fitness web SDK's builder of a resource's path, which no registry serves: each
 * {name} of the template takes the value set for it.
 */
public class RequestPathBuilder {
    private String path;

    public RequestPathBuilder(String template) {
        this.path = template;
    }

    public void setPathParameter(String name, String value) {
        path = path.replace("{" + name + "}", value);
    }

    public String getPath() {
        return path;
    }
}
