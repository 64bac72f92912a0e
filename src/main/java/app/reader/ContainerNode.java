/*
 * Table-of-contents branch node that keeps its child nodes in insertion order and can flatten its
 * whole subtree into a list of leaf entries.
 */
package app.reader;

import java.util.ArrayList;

class ContainerNode extends TocNode {
    ArrayList children = new ArrayList();
    String href = new String();
    String id   = new String();
    String label = new String();

    public TocNode getChild(int i) {
        return (TocNode) this.children.get(i);
    }
    public int getChildCount() {
        return this.children.size();
    }
    public void addChild(TocNode node) {
        this.children.add(node);
    }
    /**
     * Walks depth-first in child order, so leaves come out in reading order. Every non-container
     * node must be a MediaFragment, or the cast throws ClassCastException. Example: children [A,
     * C(B, D)] give [A, B, D].
     */
    public ArrayList getLeaves() {
        ArrayList leaves = new ArrayList();
        for (int i=0; i<this.getChildCount(); i++) {
            TocNode child = this.getChild(i);
            if (child.isContainer()) {
                ArrayList subs = ((ContainerNode) this.getChild(i)).getLeaves();
                for (int j=0; j<subs.size(); j++) {
                    leaves.add((MediaFragment) subs.get(j));
                }
            }
            else {
                leaves.add((MediaFragment) child);
            }
        }
        return leaves;
    }

    @Override
    public boolean isContainer() {
        return true;
    }
}
