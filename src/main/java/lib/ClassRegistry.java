package lib;

import java.util.Vector;

/**
 * Base of the class registry. The subclass runs one registered class's static cinitclone or
 * clears routine by its index; the vector holds the indices in the order the classes registered.
 */
public abstract class ClassRegistry {
    protected Vector classes;

    protected ClassRegistry(Vector classes) {
        this.classes = classes;
    }

    public abstract void cinitclones(int n);

    public abstract void clears(int n);
}
