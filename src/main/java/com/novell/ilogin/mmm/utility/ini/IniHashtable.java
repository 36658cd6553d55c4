package com.novell.ilogin.mmm.utility.ini;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * profile component
 * <BR>Hashtable with upper-cased String keys and an optional size-limited cache
 */
public class IniHashtable extends Hashtable {
	
	/**
	 * extended class for element cache
	 */
	class Reference {
		/**
		 * m_Time is set only when the entry is created. Later visits raise m_Count but never
		 * refresh the time.
		 */
		long m_Time;
		int m_Count;
		
		Reference(){
			m_Time = System.currentTimeMillis();
			m_Count = 0;
		}
		
		void increaseCount(){
			m_Count ++;
		}
		
		void decreaseCount(){
			m_Count --;
		}
		
		int count(){
			return m_Count;
		}
		
		long time(){
			return m_Time;
		}
	}
	
	/**
	 * visit counts of the cached elements
	 */
	IniHashtable m_Reference = null;

	/**
	 * how much elements can be cached
	 */
	int m_MaxSize = Integer.MAX_VALUE;

	/**
	 * constrcutor, with optional cache
	 */
	public IniHashtable( boolean cacheEnable, int maxSize){
		super();
		if( !cacheEnable) return;
		m_MaxSize = maxSize;
		// The visit-count table is built without a cache, so its own get and put keep no counts.
		m_Reference = new IniHashtable();
	}

    /**
     * constrcutor, default
     */
	public IniHashtable(){
		super();
	}
	
    /**
     * constrcutor, initial size
     */
	public IniHashtable( int size){
		super( size);
	}
	
    /**
     * constrcutor, initial size and load factor
     */
	public IniHashtable( int size, float loadFactor){
		super( size, loadFactor);
	}

	/**
	 * String keys are looked up in upper case
	 */
	public Object get( Object key){
		// Counts are kept under the key as given, while storage uses the upper-cased key. "abc"
		// and "ABC" therefore share one value but keep separate counts.
		if( m_Reference != null){
			Reference ref = (Reference)m_Reference.get( key);
			if( ref != null){
				// increase the visited count
				ref.increaseCount();
				m_Reference.put( key, ref);
			}
		}

		// Only String keys are folded to upper case. Other key types match by their own equals.
		if( key instanceof String){
			return super.get( ((String)key).toUpperCase());
		} else {
			return super.get( key);
		}
	}
	
	/**
	 * String keys are stored in upper case
	 */
	public Object put( Object key, Object data){
		if( m_Reference != null){
			// if the cache is full, find the least freq-visited element
			if( size() >= m_MaxSize){
				Reference ref = new Reference();
				// find the least frequently visited element
				ref.m_Count = Integer.MAX_VALUE;
				Object volume = null;
				Enumeration eunumer = m_Reference.keys();
				while( eunumer.hasMoreElements()){
					Object key2 = eunumer.nextElement();
					Reference ref2 = (Reference)m_Reference.get( key2);
					if( ref2.count() < ref.count()){
						if( ref2.time() < ref.time()){
							ref = ref2;
							volume = key2;
						}
					}
				}
				if( ref.m_Count != Integer.MAX_VALUE && volume != null){
					// remove the least frequently visited element
					m_Reference.remove( volume);
					super.remove( volume);
				}
			}
			// init the new element's count
			Reference ref = new Reference();
			ref.increaseCount();
			// Every put, including one that replaces an existing key, restarts that key's count at
			// 1 with a new timestamp.
			m_Reference.put( key, ref);
		}
		if( key instanceof String){
			return super.put( ((String)key).toUpperCase(), data);
		} else {
			return super.put( key, data);
		}
	}
	
	/**
	 * String keys are removed in upper case
	 */
	public Object remove( Object key){
		if( m_Reference != null){
			m_Reference.remove( key);
		}
		if( key instanceof String){
			return super.remove( ((String)key).toUpperCase());
		} else {
			return super.remove( key);
		}
	}

	/**
	 * support the keys enumerator
     * get enumeratr of keys
	 */
    public Enumeration getKeys(){
		return new ElementEnumerator( keys(), null);
    }

	/**
	 * support the elements enumerator
     * get enumeratr of elements
	 */
    public Enumeration getValues(){
		return new ElementEnumerator( elements(), null);
    }

	/**
	 * support the elements enumerator
     * get enumeratr of elements
	 */
    public Enumeration getValues( IniExchange exchanger){
		return new ElementEnumerator( elements(), exchanger);
    }
    
	/**
	 * enumeration that converts and filters elements through an exchanger
	 */
	class ElementEnumerator implements Enumeration {
		private IniExchange m_Exchanger;
		private Enumeration m_Element;
		private Object m_Next;

		ElementEnumerator( Enumeration element, IniExchange cvtr){
			// the exchanger can be null
			m_Exchanger = cvtr;
			m_Element = element;
			m_Next = null;
		}

		ElementEnumerator( IniExchange cvtr){
			m_Exchanger = cvtr;
			m_Element = this;
			m_Next = null;
		}

	    /**
		 * next is ready
	     */
		public boolean hasMoreElements(){
			// Skips elements that the exchanger rejects or maps to null. The one accepted element
			// waits in m_Next, so repeated calls to hasMoreElements consume nothing.
			while( m_Next == null && m_Element.hasMoreElements()){
				// if we don't have it, we should get it by someway(tests)
				m_Next = m_Element.nextElement();
				if( m_Exchanger != null){
					m_Next = m_Exchanger.exchange( m_Next);
					// we need signal for the test search
					if( !m_Exchanger.postCheck( m_Next)){
						m_Next = null;
					}
				}
			}
			return ( m_Next != null);
		}

	    /**
		 * return for next-element
	     */
		public Object nextElement() throws NoSuchElementException {
			if( !hasMoreElements()){
				// your system should not do this
				throw new NoSuchElementException();
			}
			Object temp = m_Next;
			m_Next = null;
			return temp;
		}

		public boolean hasMore(){return hasMoreElements();}
		public Object next(){return nextElement();}
	}
}
