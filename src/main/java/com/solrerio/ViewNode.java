/*
 * Graph node wrapping one ComponentDefinition, with sets of child and dependent nodes. The sets
 * use ViewNode's inherited identity equality, so adding the same node twice has no effect.
 * getChildren returns the live set, so a caller's changes alter the node.
 */
package com.solrerio;

import java.util.HashSet;
import java.util.Set;

public final class ViewNode {
    public final Set<ViewNode> children;
    public final Set<ViewNode> dependents;
    public final ComponentDefinition<?> holder;

    public ViewNode(ComponentDefinition<?> componentDefinition) {
        this.holder = componentDefinition;
        this.children = new HashSet();
        this.dependents = new HashSet();
    }

    public final void addChild(ViewNode viewNode) {
        this.children.add(viewNode);
    }

    public final void addDependent(ViewNode viewNode) {
        this.dependents.add(viewNode);
    }

    public final boolean hasNoChildren() {
        return this.children.isEmpty();
    }

    public final boolean hasNoDependents() {
        return this.dependents.isEmpty();
    }

    public final void removeDependent(ViewNode viewNode) {
        this.dependents.remove(viewNode);
    }

    public final Set<ViewNode> getChildren() {
        return this.children;
    }

    public final ComponentDefinition<?> getHolder() {
        return this.holder;
    }
}
