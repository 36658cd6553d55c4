/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

/** A replica's state: 0 on, 1 new, 2 dying, 3 locked, others changing. */
public class NDSReplicaState implements java.io.Serializable
{
    public static final NDSReplicaState ON = new NDSReplicaState(0, "On");
    public static final NDSReplicaState NEW = new NDSReplicaState(1, "New");
    public static final NDSReplicaState DYING = new NDSReplicaState(2, "Dying");
    public static final NDSReplicaState LOCKED = new NDSReplicaState(3, "Locked");
    public static final NDSReplicaState UNKNOWN = new NDSReplicaState(-1, "Unknown");

    private int state;
    private String name;

    private NDSReplicaState(int state, String name)
    {
        this.state = state;
        this.name = name;
    }

    public static NDSReplicaState getReplicaState(int state)
    {
        switch (state)
        {
        case 0: return ON;
        case 1: return NEW;
        case 2: return DYING;
        case 3: return LOCKED;
        default: return new NDSReplicaState(state, "Changing (" + state + ")");
        }
    }

    public int getState()
    {
        return state;
    }

    public String getStateName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }
}
