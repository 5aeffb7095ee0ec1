/*
 * Groups receivers so they register and release together; registered records the group's state,
 * and a member added while registered is registered at once.
 */
package com.solleza.framework.events

class ReceiverList: ReceiverBase
{
    val members = mutableListOf<ReceiverBase>()
    var registered = false

    override fun register()
    {
        registered = true

        synchronized(members)
        {
            members.forEach { it.register() }
        }
    }

    override fun release()
    {
        registered = false

        synchronized(members)
        {
            members.forEach { it.release() }
        }
    }

    fun clear()
    {
        synchronized(members)
        {
            if(registered)
            {
                // Members are released before the list is emptied, and the later register call on
                // the empty list keeps registered true.
                release()
                members.clear()
                register()
            }
            else
            {
                members.clear()
            }
        }
    }

    fun add(member: ReceiverBase)
    {
        synchronized(members)
        {
            // A duplicate is ignored, so add never registers one member twice.
            if(!members.contains(member))
            {
                members.add(member)

                if(registered)
                {
                    member.register()
                }
            }
        }
    }

}
