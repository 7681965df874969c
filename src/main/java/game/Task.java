/*
 * Holds a task's group, kind, gold and exp values, a done flag and an array of TaskSlot objects;
 * createSlots must run before isAllDone, which reads slots.length.
 */
package game;

public final class Task {

   public byte group;
   public byte kind;
   public int  gold;
   public int  exp;
   public boolean done;
   public TaskSlot[] slots;

   public Task(byte group, byte kind, int gold, int exp) {
      this.group = -1;
      this.done = false;
      this.group = group;
      this.kind = kind;
      this.gold = gold;
      this.exp = exp;
   }

   /**
    * Replaces any earlier slots with count new TaskSlot objects linked to this task.
    */
   public final void createSlots(byte count) {
      slots = new TaskSlot[count];
      for (byte index = 0; index < count; ++index) {
         slots[index] = new TaskSlot(this);
      }
   }

   /**
    * True only when every slot is completed. Zero slots count as done.
    */
   public final boolean isAllDone() {
      for (byte index = 0; index < slots.length; ++index) {
         if (!slots[index].completed) return false;
      }
      return true;
   }

   /**
    * Overwrites the scalar fields and clears done; the slots array and its completed flags stay as
    * they are.
    */
   public final void reset(byte group, byte kind, int gold, int exp) {
      this.done = false;
      this.group = group;
      this.kind = kind;
      this.gold = gold;
      this.exp = exp;
   }
}
