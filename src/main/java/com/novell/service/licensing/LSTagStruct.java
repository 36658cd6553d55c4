/*
 * Holds an eight-entry node ID, a protocol number and a seconds-plus-milliseconds time. It
 * compares these field by field and packs them into a fixed 20-byte buffer. Equality checks all
 * eleven values, while the hash uses only the time, so equal objects always hash alike.
 */
package com.novell.service.licensing;

final class LSTagStruct  {

    protected LSTagStruct(int n1, int n2, int n3, int n4,
                          int n5, int n6, int n7, int n8,
                          int protocol, long timeSecs, long millis) {

        nodeID[0] = n1;
        nodeID[1] = n2;
        nodeID[2] = n3;
        nodeID[3] = n4;
        nodeID[4] = n5;
        nodeID[5] = n6;
        nodeID[6] = n7;
        nodeID[7] = n8;
        this.protocol = protocol;
        timeInSecs = timeSecs;
        milliSecs = millis;
    }

    /**
     * Copies exactly eight entries, so the caller's array is not shared; an array shorter than
     * eight throws ArrayIndexOutOfBoundsException.
     */
    protected LSTagStruct(int[] nodeID, int protocol, long timeSecs,
                           long millis) {
        for(int i = 0; i < 8; i++)
            this.nodeID[i] = nodeID[i];

        this.protocol = protocol;
        timeInSecs = timeSecs;
        milliSecs = millis;
    }

    public int hashCode() {
        // Uses only the time: seconds 785500001 and millis 250 give (1 * 1000) + 250 = 1250; int
        // overflow just wraps.
        return((((int)timeInSecs - 785500000) * 1000) + (int)milliSecs);
    }


    public boolean equals(Object obj) {

        if(obj == null || !(obj instanceof LSTagStruct)) {
    	System.out.println("LSTagStruct.equals() - bad object");
            return(false);
        }

        LSTagStruct lsts = (LSTagStruct)obj;

        if((lsts.nodeID[0] == nodeID[0]) &&
           (lsts.nodeID[1] == nodeID[1]) &&
           (lsts.nodeID[2] == nodeID[2]) &&
           (lsts.nodeID[3] == nodeID[3]) &&
           (lsts.nodeID[4] == nodeID[4]) &&
           (lsts.nodeID[5] == nodeID[5]) &&
           (lsts.nodeID[6] == nodeID[6]) &&
           (lsts.nodeID[7] == nodeID[7]) &&
           (lsts.protocol == protocol) &&
           (lsts.timeInSecs == timeInSecs) &&
           (lsts.milliSecs == milliSecs)) {
            return(true);
        }

        return(false);
    }


    /**
     ** Packs the node ID bytes followed by protocol, seconds and
     ** milliseconds (each as 4 little-endian bytes) into 20 bytes.
     */
    protected byte[] toByteArray() {

        byte[] b = new byte[20];

        // The index i carries on across all four loops, giving bytes 0-7 for the node ID (low byte
        // of each entry only), 8-11 protocol, 12-15 seconds and 16-19 milliseconds; bits of the
        // longs above 32 are dropped.
        int i;
        for(i = 0; i < 8; i++)
            b[i] = (byte)nodeID[i];
        for(int j = 0; j < 4; j++)
            b[i++] = (byte)((protocol >> (j * 8)) & 0xff);
        for(int j = 0; j < 4; j++)
            b[i++] = (byte)((timeInSecs >> (j * 8)) & 0xff);
        for(int j = 0; j < 4; j++)
            b[i++] = (byte)((milliSecs >> (j * 8)) & 0xff);

        return(b);
    }

    int[] nodeID = new int[8];
    int protocol;
    long timeInSecs;
    long milliSecs;
}
