-- Database of the online highscore server (sokoban.onlinehighscore.server.OnlineHighscoreServer).
-- Run as the database's root user: mysql -u root < schema.sql
CREATE DATABASE IF NOT EXISTS gdi1;
CREATE USER IF NOT EXISTS 'gdi1'@'localhost' IDENTIFIED BY 'DB_PASSWORD';
CREATE USER IF NOT EXISTS 'gdi1'@'127.0.0.1' IDENTIFIED BY 'DB_PASSWORD';
GRANT SELECT, INSERT ON gdi1.* TO 'gdi1'@'localhost';
GRANT SELECT, INSERT ON gdi1.* TO 'gdi1'@'127.0.0.1';
CREATE TABLE IF NOT EXISTS gdi1.highscores (
  level INT,
  name VARCHAR(255),
  steps INT,
  time INT,
  timestamp DATETIME
);
