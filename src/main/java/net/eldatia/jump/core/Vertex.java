package net.eldatia.jump.core;

import java.io.Serializable;

// Ein einfacher Vektor
public class Vertex implements Serializable
{
    /**
     * Fields are public and mutable; add and sub return new instances and leave both operands
     * unchanged.
     */
    public double x, y;
  
    // Konstruktor
    public Vertex(double newX, double newY) 
    {
        this.x = newX;
        this.y = newY;
    }
    
    public Vertex() {
    this(0.0,0.0);
    }

    public String toString()
    {
        return "Vertex("+x+","+y+")";
    }
  
    // Addiert einen Verktor hinzu
    public Vertex add(Vertex other) 
    {
        return new Vertex(this.x + other.x, this.y + other.y);
    }
  
    // Addiert 2 Zahlen als Vektor hinzu
    public Vertex add(double x, double y) {
        return this.add(new Vertex(x, y));
    }
  
    // Subtrahiert den Vektor other von sich selbst
    public Vertex sub(Vertex other) 
    {
        return new Vertex(this.x - other.x, this.y - other.y);
    }
    
    // Berechnet die Distanz zu anderen Vektor
    public double norm(Vertex other) 
    {
        // Euclidean distance: (0,0) to (3,4) gives 5.
        return Math.sqrt((other.x - this.x) * (other.x - this.x)
                       + (other.y - this.y) * (other.y - this.y));
    }
    
    // Gibt die Lanege des Vektors zurueck
    public double norm() {
      return Math.sqrt((this.x * this.x) + (this.y * this.y));
    }

}
