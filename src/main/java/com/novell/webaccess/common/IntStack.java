/*
 * An int stack over an array that starts at the TemplateSource's estimated size, grows by 100
 * slots when full and stores each new size back into that source.
 */
package com.novell.webaccess.common;

//Wrapper about array to simplify code
class IntStack
{
private final int GROWSIZE = 100;
TemplateSource m_source;
private int m_stack[];
private int m_top = -1;
 public IntStack(TemplateSource source)
 {
   m_source = source;
   m_stack = new int [m_source.getEstimatedStackSize()];
 }
 /**
  * Callers must not peek or pop an empty stack, where m_top is -1.
  */
 public int peek()
 {
   return m_stack[ m_top ];
 }

 public int pop()
 {
   return m_stack[ m_top-- ];
 }
 public int push(int code)
 {
   if ( m_top + 1 == m_stack.length )
   	 growStack();
   return ( m_stack[ ++m_top ] = code );
 }
 private void growStack()
 {
   int[] temp;
   int size = m_stack.length;

   temp = new int[ size + GROWSIZE ];
   for( int i = 0; i < size; i++ )
   	 temp[ i ] = m_stack[ i ];
   m_source.setEstimatedStackSize(size + GROWSIZE );
   m_stack = temp;
 }
}
